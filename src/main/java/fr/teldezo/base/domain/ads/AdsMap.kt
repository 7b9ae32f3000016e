/*
 * Keeps ads per Subtype in one shared mutable map, filled through getMap, and spreads them over
 * paged content. getNextAds picks a list by subtype, getList places ads within one page, and
 * updateIndex replays that layout over earlier pages to find where the page starts.
 */
package fr.teldezo.base.domain.ads

import fr.teldezo.base.domain.video.Subtype

class AdsMap(private val map: MutableMap<Subtype, List<Ads>>) {
  
  fun getMap(): MutableMap<Subtype, List<Ads>> = map
  
  fun getUndefinedAds(type: String? = null): List<Ads>? = map[Subtype.undefined(type)]
  fun getChannelAds(type: String? = null, value: Int): List<Ads>? =
    map[Subtype.Channel(type, value)]
  
  fun getCategoryAds(type: String? = null, value: Int): List<Ads>? =
    map[Subtype.Category(type, value)]
  
  
  /**
   * Only the subtype's value is passed, with a null type; subtypes other than Category and Channel
   * use the undefined list.
   */
  fun getNextAds(type: Subtype, page: Int, frequency: Int, limit: Int): List<Pair<Int, Ads>> =
    getList(
      adList = when (type) {
        is Subtype.Category -> getCategoryAds(value = type.value)
        is Subtype.Channel -> getChannelAds(value = type.value)
        else -> getUndefinedAds()
      },
      pageSize = limit,
      page = page,
      maxAdsNumber = frequency,
    )
  
  
  private fun getList(
    adList: List<Ads>?,
    pageSize: Int,
    page: Int,
    maxAdsNumber: Int,
  ): List<Pair<Int, Ads>> {
    val pairListOfIndicesAndAds = mutableListOf<Pair<Int, Ads>>()
    
    if (!adList.isNullOrEmpty()) {
      
      // startIndex counts the item and ad slots taken by all earlier pages, e.g. pageSize 5 and
      // frequency 3 give 8 for page 2.
      val startIndex = if (page == 1) 0
      else updateIndex(page = page - 1, step = maxAdsNumber, pageSize = pageSize)
      
      
      val endIndex = startIndex + pageSize
      val range = (startIndex until endIndex).toMutableList()
      
      val iterator = range.listIterator()
      
      // Each -1 inserted before the current element marks an ad slot; the element then takes the
      // next position, so every insertion shifts the following positions by one.
      var index = startIndex
      while (iterator.hasNext()) {
        iterator.next()
        // Ads go at position 1 and then every frequency positions after it, so frequency 3 gives
        // slots 1, 4, 7; a frequency of 0 makes rem throw ArithmeticException.
        if (index == 1 || (index - 1).rem(maxAdsNumber) == 0 && index != 0) {
          iterator.previous()
          iterator.add(-1)
          
          // The ad cycles through adList: position 4 with frequency 3 takes entry 1 rem size,
          // wrapping when the list is short.
          val listIndex = if (index == 1) 0 else (index - 1).div(maxAdsNumber).rem(adList.size)
          pairListOfIndicesAndAds.add(index - startIndex to adList[listIndex])
          iterator.next()
          index++
        }
        index++
      }
      
      // Adds a trailing slot when the page's last absolute position falls on the frequency, giving
      // position 7 for page 1 above.
      if ((range.lastIndex + startIndex).rem(maxAdsNumber) == 0) {
        iterator.add(-1)
        
        val listIndex =
          if (index == 1) 0 else (index - 1).div(maxAdsNumber).rem(adList.size)
        pairListOfIndicesAndAds.add(index - startIndex to adList[listIndex])
      }
    }
    
    return pairListOfIndicesAndAds
  }
  
  private fun updateIndex(page: Int, step: Int, pageSize: Int): Int {
    val startIndex = 0
    val endIndex = page * pageSize
    val range = (startIndex until endIndex).toMutableList()
    
    val iterator = range.listIterator()
    
    var index = startIndex
    while (iterator.hasNext()) {
      iterator.next()
      if (index == 1 || (index - 1).rem(step) == 0 && index != 0) {
        iterator.previous()
        iterator.add(-1)
        iterator.next()
        index++
      }
      index++
    }
    if (range.lastIndex.rem(step) == 0) {
      range.add(-1)
    }
    return range.size
  }
  
  companion object {
    private val instance = AdsMap(mutableMapOf())
    
    fun getInstance(): AdsMap = instance
  }
}
