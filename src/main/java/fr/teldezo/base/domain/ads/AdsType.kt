/*
 * Lists ad kinds; value lowercases the name in the default locale.
 */
package fr.teldezo.base.domain.ads

import java.util.Locale

enum class AdsType {
  IMAGE, VIDEO, INTERSTITIAL, BANNER;
  val value: String
    get() = name.lowercase(Locale.getDefault())
}
