/*
 * Caches members three ways in static collections: a list in display order, a map by id, and
 * per-type_id lists that getMembersByTypeId creates on demand. addMember, addMemberFirst,
 * removeMember and replaceMember update all three, matching members by id, while setMember changes
 * only the list and the id map.
 */
package com.dortevel.menu.model.cache.member;

import com.dortevel.menu.bean.basic.dish.DishBean;
import com.dortevel.menu.bean.member.MemberBean;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

/**
 * 会员缓存
 */
public class MemberCache {
	
	// 所有会员
	private static ArrayList<MemberBean> members = new ArrayList<MemberBean>();

	// 所有会员按 id 存储，便于查询。
	private static HashMap<String, MemberBean> membersById = new HashMap<>();

	// 缓存按 members 的类型（小类）分类后的数据
	private static HashMap<String, ArrayList<MemberBean>> membersByTypeId = new HashMap<>();

	/**
	 * @return 所有会员列表
	 */
	public static ArrayList<MemberBean> getMembers() {
		return members;
	}
	
	public static void removeDishes(Collection<DishBean> dishes) {
		members.removeAll(dishes);
		for (DishBean dish : dishes) {
			if (dish.equals(membersById.get(dish.id)))
				membersById.remove(dish.id);
		}
		
		/** 各分类列表中也要删除 */
		for (DishBean dish : dishes) {
			ArrayList<MemberBean> arrayList = membersByTypeId.get(dish.type_id);
			if (arrayList != null) {
				arrayList.remove(dish);
			}
		}
	}

	/**
	 * When the type changes, the member is removed and appended, so it moves to the end of both
	 * lists; otherwise it is swapped in place in the main list and its type group, keeping its
	 * position.
	 */
	public static void replaceMember(MemberBean oldMember, MemberBean member) {
		if(!oldMember.type_id.equals(member.type_id)) {
			removeMember(oldMember);
			addMember(member);

		} else {
			replaceInList(members, member);
			membersById.put(member.id, member);
			replaceInList(getMembersByTypeId(member.type_id), member);
		}
	}

	/**
	 * Replaces only the first entry with the same id; with no match the list is left unchanged.
	 */
	private static void replaceInList(ArrayList<MemberBean> arrayList, MemberBean member) {
		
		for (int i = 0; i < arrayList.size(); i++) {
			if(arrayList.get(i).id.equals(member.id)) {
				arrayList.set(i, member);
				return;
			}
		}
	}

	/**
	 * 添加一个新的会员到缓存中。
	 * @param member
	 */
	public static void addMember(MemberBean member) {

		members.add(member);
		membersById.put(member.id,member);
		
		getMembersByTypeId(member.type_id).add(member);
	}

	/** 会员放到集合最前面 */
	public static void addMemberFirst(MemberBean member) {

		members.add(0,member);
		membersById.put(member.id, member);

		// The type group gets the member at index 0 as well.
		getMembersByTypeId(member.type_id).add(0, member);
	}

	/** 会员集合放到缓存中 */
	public static void addMembers(ArrayList<MemberBean> members) {
		if (members != null) {
			for (MemberBean b : members) {
				MemberCache.addMember(b);
			}
		}
	}

	public static void removeMembers(ArrayList<MemberBean> members) {
		for(MemberBean m : members)
			MemberCache.removeMember(m);
	}

	/**
	 * 从缓存中删除指定的 Member。
	 * @param member
	 */
	public static void removeMember(MemberBean member) {

		// An empty list returns early, which also skips the map and group cleanup.
		if(member == null
				|| members.size() == 0)
			return;

		removeFromList(members, member);

		// The group is chosen by the argument's type_id, so the member must carry the type it was
		// added with.
		removeFromList(getMembersByTypeId(member.type_id), member);

		membersById.remove(member.id);
	}

	/** 从指定列表中删除该会员 */
	private static void removeFromList(ArrayList<MemberBean> arrayList, MemberBean member) {
		// The iterator's own remove lets the list change while it is walked; the loop stops at the
		// first id match.
		Iterator<MemberBean> iter = arrayList.iterator();
		while (iter.hasNext()) {
			MemberBean m = iter.next();
			if (member.id.equals(m.id)) {
				iter.remove();
				break;
			}
		}
	}

	/**
	 * 获取会员
	 * @param position
	 * @return
	 */
	public static MemberBean getMemberAt(int position) {
		return members.get(position);
	}

	/**
	 * 获得指定 id 的对象，缓存中不存在则返回null
	 * @param id
	 * @return
	 */
	public static  MemberBean getMemberById(String id) { return membersById.get(id);}

	/**
	 * 设置库存中的会员
	 * @param position
	 * @param member
	 */
	public static void setMember(int position, MemberBean member) {

		members.set(position, member);
		membersById.remove(member.id);
		membersById.put(member.id, member);
	}

	/**
	 * 获取指定分类下的 Member 列表，不存在时创建空列表。
	 * @param type_id
	 * @return 该分类下的 Member 列表。
	 */
	public static ArrayList<MemberBean> getMembersByTypeId(String type_id) {

		// A miss stores a new empty list under type_id, so even a lookup adds a key, and later
		// adds to the returned list land in the cache.
		ArrayList<MemberBean> cats = membersByTypeId.get(type_id);
		if (cats == null) {
			cats = new ArrayList<MemberBean>();
			membersByTypeId.put(type_id, cats);
		}
		return cats;
	}

	/**
	 * 清空缓存。
	 */
	public static void clear() {
		members.clear();
		membersById.clear();
		membersByTypeId.clear();
	}

	/**
	 * 在库存会员中查找是否存在指定卡号或手机号的会员。
	 * @param cardOrPhone 卡号或手机号。
	 * @return 如果找到则返回该会员，找不到返回 null。
	 */
	public static MemberBean findMemberByCardOrPhone(String cardOrPhone) {
		for (MemberBean member : members) {
			// Returns the first member in list order whose card code or phone equals the argument;
			// cardOrPhone must not be null.
			if (cardOrPhone.equals(member.card_code) || cardOrPhone.equals(member.phone)) {
				return member;
			}
		}
		return null;
	}

	/**
	 * 收银时会员余额变化
	 */
	public static void adjustBalance(float usebalance, MemberBean bean) {
		for(MemberBean member : members){
			if(bean.id.equals(member.id)){
				// The new balance starts from the argument's balance, not the cached one: a bean
				// with balance 50 and usebalance -20 sets the cached member's balance to 30.
				member.balance = bean.balance + usebalance;
				break;
			}
		}
	}
}
