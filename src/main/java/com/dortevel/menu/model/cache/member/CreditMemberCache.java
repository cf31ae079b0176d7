/*
 * Keeps the stored-value member categories and members in two keyed lists. Both lists are filled
 * from the local database when the single instance is created, and later replaced by a two-step
 * network refresh. refresh posts the category request; a successful category response in onSuccess
 * rewrites the category table and posts the member request, whose response rewrites the member
 * table and ends the chain. The requesting flag spans both requests, and loadingMembers tells
 * onFail which callback to report through. One weakly held listener, set by refresh or
 * registerListener, receives load results and each single add or remove made through addCategory,
 * removeCategory, addMember and removeMember.
 */
package com.dortevel.menu.model.cache.member;

import android.text.TextUtils;

import com.dortevel.menu.ZimeApp;
import com.dortevel.menu.bean.ResponseError;
import com.dortevel.menu.dao.orm.CreditMemberBean;
import com.dortevel.menu.dao.orm.CreditMemberCategoryBean;
import com.dortevel.menu.lib.utils.common.KeyedList;
import com.dortevel.menu.model.cloud.PostTask;
import com.dortevel.menu.model.cloud.Response;
import com.dortevel.menu.model.cloud.ShopRequest;
import com.dortevel.menu.model.cloud.ZimeURL;
import com.dortevel.menu.model.cloud.member.credit.CreditMemberCategoryListResponse;
import com.dortevel.menu.model.cloud.member.credit.CreditMemberListResponse;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 储值会员缓存
 */
public class CreditMemberCache implements PostTask.OnPostListener{

	private KeyedList<CreditMemberCategoryBean> categories = new KeyedList<>();
	
	private KeyedList<CreditMemberBean> members = new KeyedList<>();
	private static CreditMemberCache instance;
	
	/**
	 * Runs on the first getInstance call, when no listener is set yet, so the addCategory and
	 * addMember calls for the stored rows notify no one.
	 */
	private CreditMemberCache() {
		List<CreditMemberCategoryBean> beans = ZimeApp.getInstance().getDaoSession().getCreditMemberCategoryBeanDao().loadAll();
		for (CreditMemberCategoryBean bean : beans) {
			this.addCategory(bean);
		}
		
		List<CreditMemberBean> mbeans = ZimeApp.getInstance().getDaoSession().getCreditMemberBeanDao().loadAll();
		for (CreditMemberBean mbean : mbeans) {
			this.addMember(mbean);
		}
	}
	
	public static CreditMemberCache getInstance() {
		if(instance == null) {
			instance = new CreditMemberCache();
		}
		return instance;
	}
	
	/** 所有的会员 */
	public List<CreditMemberBean> getMembers() {
		return members.getItems();
	}
	
	/** 会员数量 */
	public int getMemberCount() {
		return members.size();
	}
	
	public CreditMemberCategoryBean getCategoryById(String id) {
		return categories.get(id);
	}
	
	/**
	 * 会员分类
	 * @return
	 */
	public List<CreditMemberCategoryBean> getCategories() {
		return categories.getItems();
	}
	
	/**
	 * Linear scan over the cached categories; TextUtils.equals also lets a null name match a
	 * category whose name is null.
	 */
	public boolean hasCategoryNamed(String name) {
		for (CreditMemberCategoryBean bean : this.getCategories()) {
			if (TextUtils.equals(bean.getName(), name)) {
				return true;
			}
		}
		return false;
	}
	
	public void addCategory(CreditMemberCategoryBean category) {
		categories.add(category);
		notifyAdded(TYPE_CATEGORY, category.getId());
	}
	
	public void removeCategory(CreditMemberCategoryBean category) {
		categories.remove(category);
		notifyRemoved(TYPE_CATEGORY, category.getId());
	}
	
	public void addMember(CreditMemberBean member) {
		members.add(member);
		notifyAdded(TYPE_MEMBER, member.getId());
	}
	
	/**
	 * Adds a new member or replaces the cached one with the same id.
	 */
	public void saveMember(CreditMemberBean member) {
		addMember(member);
	}
	
	public void removeMembers(ArrayList<CreditMemberBean> members) {
		for (CreditMemberBean member : members) {
			this.removeMember(member);
		}
	}
	
	public void removeMember(CreditMemberBean member) {
		members.remove(member);
		notifyRemoved(TYPE_MEMBER, member.getId());
	}

	public CreditMemberBean getMemberById(String id) {
		return members.get(id);
	}
	
	/**
	 * 获取指定类型的会员
	 * @param type_id
	 * @return
	 */
	public ArrayList<CreditMemberBean> getMembersByTypeId(String type_id) {
		ArrayList<CreditMemberBean> result = new ArrayList<>();
		for (CreditMemberBean bean : members.getItems()) {
			// The string concatenation turns the stored type into text (a type 3 becomes "3")
			// before comparing; since that text is never null, a null type_id matches no member.
			if (TextUtils.equals("" + bean.getType_id(), type_id)) {
				result.add(bean);
			}
		}
		return result;
	}
	
	/** The type passed to onCacheAdded/onCacheRemoved: a category or a member changed. */
	public static final int TYPE_CATEGORY = 0;
	public static final int TYPE_MEMBER = 1;
	
	/**
	 * Only onCacheAdded and onCacheRemoved must be implemented; the two load callbacks have empty
	 * defaults for listeners that only track single changes.
	 */
	public interface CacheChangeListener {
		
		/**
		 * 会员分类加载完毕。
		 * @param requestCode 错误码。成功时为0.
		 * @param errorMessage 错误信息。成功时为null。
		 */
		default void onCategoriesLoaded(int requestCode, String errorMessage) {
		}
		
		/**
		 * 会员加载完毕。
		 * @param requestCode 错误码。成功时为0.
		 * @param errorMessage 错误信息。成功时为null。
		 */
		default void onMembersLoaded(int requestCode, String errorMessage) {
		}
		
		/**
		 * 缓存添加(或替换)了一项。
		 * @param type TYPE_CATEGORY 或 TYPE_MEMBER
		 * @param id 该项的id
		 */
		void onCacheAdded(int type, String id);
		
		/**
		 * 缓存删除了一项。
		 * @param type TYPE_CATEGORY 或 TYPE_MEMBER
		 * @param id 该项的id
		 */
		void onCacheRemoved(int type, String id);
		
	}
	
	/**
	 * A weak reference does not keep the listener reachable, so each notify path checks both the
	 * reference and its referent for null before calling.
	 */
	WeakReference<CacheChangeListener> listener;
	
	/**
	 * Set to true only after a successful member list response; nothing here sets it back to
	 * false, clear() included.
	 */
	public boolean membersLoaded = false;
	/**
	 * True from refresh until the chain ends: a rejected category response, any member response,
	 * or onFail. A successful category response leaves it true while the member request runs.
	 */
	public boolean requesting = false;
	/** True once the chain has moved on to the member list request. */
	private boolean loadingMembers = false;
	
	/**
	 * 清空会员缓存。
	 */
	public void clearMembers() {
		members.clear();
	}
	
	/**
	 * 清空会员与会员分类缓存。
	 */
	public void clear() {
		members.clear();
		categories.clear();
	}
	
	/**
	 * Registers the listener told of every add and remove (held weakly, like refresh's; a later
	 * registration or refresh replaces it).
	 */
	public void registerListener(CacheChangeListener listener) {
		this.listener = new WeakReference<>(listener);
	}
	
	private void notifyAdded(int type, Long id) {
		if (listener != null && listener.get() != null) {
			listener.get().onCacheAdded(type, String.valueOf(id));
		}
	}
	
	private void notifyRemoved(int type, Long id) {
		if (listener != null && listener.get() != null) {
			listener.get().onCacheRemoved(type, String.valueOf(id));
		}
	}
	
	/**
	 * 刷新数据。先请求分类，分类请求成功后继续请求会员。
	 * @param listener 加载结果的监听者
	 */
	public void refresh(CacheChangeListener listener) {
		// The listener is replaced before the busy check, so a second refresh during a running
		// chain sends the pending results to the new listener without starting another request.
		this.listener = new WeakReference<>(listener);
		// 添加请求标志
		if (requesting) {
			return;
		}
		requesting = true;
		loadingMembers = false;
		// 数据远程请求
		ShopRequest request = new ShopRequest();
		String url = ZimeURL.MenuV3.Member.Credit.GET_MEMBER_CATEGORY_LIST_URL;
		PostTask task = new PostTask(url, request, CreditMemberCategoryListResponse.class,
				this);
		task.execute();
	}
	
	@Override
	public void onSuccess(Response response) {
		// The response class tells the two chained requests apart; on success each branch wipes
		// its table and in-memory list, then inserts the received items one by one.
		if (response instanceof CreditMemberCategoryListResponse) {
			if (response.isSuccess()) {
				// 删除所有
				categories.clear();
				ZimeApp.getInstance().getDaoSession().getCreditMemberCategoryBeanDao().deleteAll();
				// 保存
				List<CreditMemberCategoryBean> items = ((CreditMemberCategoryListResponse) response).list;
				for (CreditMemberCategoryBean item : items) {
					// Items go into the keyed list directly, not through addCategory, so a bulk
					// reload sends onCategoriesLoaded but no per-item onCacheAdded.
					categories.add(item);
					// 加DB
					ZimeApp.getInstance().getDaoSession().getCreditMemberCategoryBeanDao().insert(item);
				}
				// 加载完毕
				if (listener != null && listener.get() != null) {
					listener.get().onCategoriesLoaded(0, null);
				}
				
				// 继续请求会员列表
				loadingMembers = true;
				ShopRequest request = new ShopRequest();
				String url = ZimeURL.MenuV3.Member.Credit.GET_MEMBER_LIST_URL;
				PostTask task = new PostTask(url, request, CreditMemberListResponse.class,
						this);
				task.execute();
				
			} else {
				// A rejected category response ends the chain: the member list is neither
				// requested nor cleared.
				requesting = false;
				// 加载失败
				if (listener != null && listener.get() != null) {
					listener.get().onCategoriesLoaded(-1, response.getMessage());
				}
			}
			
		} else if (response instanceof CreditMemberListResponse) {
			requesting = false;
			if (response.isSuccess()) {
				// 标记加载完毕
				membersLoaded = true;
				
				// 删除所有
				members.clear();
				ZimeApp.getInstance().getDaoSession().getCreditMemberBeanDao().deleteAll();
				// 保存
				List<CreditMemberBean> items = ((CreditMemberListResponse) response).list;
				for (CreditMemberBean item : items) {
					members.add(item);
					// 加DB
					ZimeApp.getInstance().getDaoSession().getCreditMemberBeanDao().insert(item);
				}
				// 加载完毕
				if (listener != null && listener.get() != null) {
					listener.get().onMembersLoaded(0, null);
				}
			} else {
				// 加载失败
				if (listener != null && listener.get() != null) {
					// After a rejected member response the previous members stay in memory and in
					// the database.
					listener.get().onMembersLoaded(-1, response.getMessage());
				}
			}
		}
	}

	@Override
	public void onFail(ResponseError error) {
		// Covers a transport failure in either step; the error's own code and message are passed
		// on, instead of the -1 used for rejected responses.
		requesting = false;
		if (listener != null && listener.get() != null) {
			if (loadingMembers) {
				listener.get().onMembersLoaded(error.getErrorCode(), error.getMessage());
			} else {
				listener.get().onCategoriesLoaded(error.getErrorCode(), error.getMessage());
			}
		}
	}
}
