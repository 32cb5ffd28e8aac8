/*
 * Acts as the concrete purchase screen: PrimeActivity builds its UI only for this subclass and
 * stores the data binding in binding. The two arrays pair the seven feature icons with their
 * titles by index.
 */
package com.torrovex.ad.billing

import com.welrovan.oreo.R
import com.torrovex.launcher.databinding.ActivityPrimeS20Binding

class PrimeActivityNew : PrimeActivity() {

	val featureIcons = arrayOf(
			R.drawable.prime_feature_1,
			R.drawable.prime_feature_2,
			R.drawable.prime_feature_3,
			R.drawable.prime_feature_4,
			R.drawable.prime_feature_5,
			R.drawable.prime_feature_6,
			R.drawable.prime_feature_7
	)

	val featureTitles = arrayOf(
			"Ad-Free",
			"Amazing theme",
			"Security & privacy",
			"Handy gestures",
			"Unread counter",
			"Color mode",
			"Dock background"
	)

	lateinit var binding: ActivityPrimeS20Binding

	companion object {
		const val defaultLevel = 0
	}

}
