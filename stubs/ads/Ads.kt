// Stand-in for an ad service, which can't be had here: a toast names the fullscreen ad asked
// for, and a rewarded ad counts as watched at once.
package ads

import android.content.Context
import android.widget.Toast

object Ads {
    var reward = 3

    fun showFullscreen(context: Context, placement: String) {
        Toast.makeText(context, "Ad: $placement", Toast.LENGTH_SHORT).show()
    }

    fun showRewarded(onReward: (Int) -> Unit) {
        onReward(reward)
    }
}
