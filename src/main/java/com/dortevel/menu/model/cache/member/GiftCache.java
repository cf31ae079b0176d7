/*
 * Keeps gifts in a static list, which fixes their order and positions, and in a map from id to
 * gift used by getGiftById; the add, remove and set methods change both.
 */
package com.dortevel.menu.model.cache.member;

import com.dortevel.menu.bean.member.GiftBean;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

/**
 * 礼品缓存
 */
public class GiftCache {

	private static ArrayList<GiftBean> gifts = new ArrayList<GiftBean>();
	private static HashMap<String, GiftBean> giftsById = new HashMap<String, GiftBean>();

	public static ArrayList<GiftBean> getGifts() {
		return gifts;
	}
	
	public static void removeGifts(Collection<GiftBean> removedGifts) {
		// removeAll matches list entries by equals, while map entries are removed by id.
		gifts.removeAll(removedGifts);
		for (GiftBean g : removedGifts) {
			giftsById.remove(g.id);
		}
	}

	public static int getGiftCount() {
		return gifts.size();
	}

	/**
	 * 该 Gift 对象加入缓存。
	 * @param gift
	 */
	public static void addGift(GiftBean gift) {
		gifts.add(gift);
		giftsById.put(gift.id, gift);
	}

	public static void addGifts(ArrayList<GiftBean> gifts) {
		if (gifts != null) {
			for (GiftBean b : gifts) {
				GiftCache.addGift(b);
			}
		}
	}

	/**
	 * 从缓存中删除指定的 Gift。
	 * @param gift
	 */
	public static void removeGift(GiftBean gift) {
		// Breaking right after the remove ends the loop before the iterator can throw
		// ConcurrentModificationException; only the first gift with that id leaves the list.
		for(GiftBean temp: gifts)
			if(gift.id.equals(temp.id)){
				gifts.remove(temp);
				break;
			}
		giftsById.remove(gift.id);
	}

	/**修改礼品*/
	public static void updateGift(GiftBean gift) {
		for(GiftBean temp: gifts){
			// The matching list entry keeps its identity, takes the new name and points, and moves
			// to the end of the list.
			if(gift.id.equals(temp.id)) {
				gifts.remove(temp);
				temp.gift_name = gift.gift_name;
				temp.points = gift.points;
				gifts.add(temp);
				giftsById.put(gift.id,gift);
				break;
			}
		}
	}

	/**获得积分不超过指定值的礼品*/
	public static ArrayList<GiftBean> getGiftsWithPointsAtMost(int points){
		ArrayList<GiftBean> giftlist = new ArrayList<GiftBean>();
		for(GiftBean gbean: gifts){
			// The bound is inclusive: with points 100, gifts costing 80 and 100 are returned and
			// one costing 120 is not.
			if(gbean.points <= points)
				giftlist.add(gbean);
		}
		return  giftlist;
	}


	/**
	 * 获取礼品
	 * @param position
	 * @return
	 */
	public static GiftBean getGiftAt(int position) {
		return gifts.get(position);
	}
	
	/**
	 * 获得指定 id 的 Gift，没有则返回 null。
	 * @param id
	 * @return
	 */
	public static  GiftBean getGiftById(String id) { return giftsById.get(id);}
	/**
	 * 设置库存中的礼品
	 * @param position
	 * @param gift
	 */
	public static void setGift(int position, GiftBean gift) {
		// Replaces only the slot at position, which must lie inside the list.
		gifts.set(position, gift);
		giftsById.remove(gift.id);
		giftsById.put(gift.id,gift);
	}

	/**
	 * 清空缓存。
	 */
	public static void clear() {
		gifts.clear();
		giftsById.clear();
	}

}
