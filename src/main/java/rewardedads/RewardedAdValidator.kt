/*
 * Four static entry points take a rewarded-ad listener with ad info or an error; their bodies are
 * empty, so Kotlin's parameter checks are their only effect.
 */
package rewardedads

import com.unity3d.mediation.LevelPlayAdError
import com.unity3d.mediation.LevelPlayAdInfo
import com.unity3d.mediation.rewarded.LevelPlayRewardedAdListener

// Empty listener callbacks; they only require the ad arguments to be non-null.
object RewardedAdValidator {

    @JvmStatic
    fun validateRewardedAdInfo(listener: LevelPlayRewardedAdListener?, adInfo: LevelPlayAdInfo) {
    }

    @JvmStatic
    fun validateRewardedAdInfoSecond(listener: LevelPlayRewardedAdListener?, adInfo: LevelPlayAdInfo) {
    }

    /**
     * Both error and adInfo are non-null here, so either being null from Java throws.
     */
    @JvmStatic
    fun validateRewardedAdError(listener: LevelPlayRewardedAdListener?, error: LevelPlayAdError, adInfo: LevelPlayAdInfo) {
    }

    @JvmStatic
    fun validateRewardedAdInfoThird(listener: LevelPlayRewardedAdListener?, adInfo: LevelPlayAdInfo) {
    }

}
