/*
 * Synchronizes the local cookbooks with the server through a chain of asynchronous requests.
 * startSync sends the local cookbook list for a check, and each cookbook the server returns is
 * routed by its action code. Depending on that code, local page deletes and inserts are uploaded,
 * stored sequence strings and the edit record are pushed, server page changes and an optional
 * thumbnail zip are applied to the database, and the page and category ordering is downloaded.
 * Completion is tracked by nested SemaphoreHandler instances: each chain must send exactly one
 * message to its cookbook's handler, and a child handler that reaches zero passes its success or
 * error up to its parent. The overall result goes to mCallBack once every returned cookbook has
 * reported.
 */
package com.dortevel.menu.model.cloud.sync;

import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dortevel.menu.bean.DbEditable;
import com.dortevel.menu.bean.ResponseError;
import com.dortevel.menu.bean.menu.CookBookBean;
import com.dortevel.menu.bean.menu.CookPageBean;
import com.dortevel.menu.bean.menu.PageDishBean;
import com.dortevel.menu.dao.MenuDBHelper;
import com.dortevel.menu.dao.config.CookBookInfo;
import com.dortevel.menu.dao.utils.BookCategoryDBUtils;
import com.dortevel.menu.dao.utils.CookBookDBUtils;
import com.dortevel.menu.dao.utils.CookPageDBUtils;
import com.dortevel.menu.dao.utils.PageDishDBUtils;
import com.dortevel.menu.lib.utils.common.NumberParser;
import com.dortevel.menu.lib.utils.common.ZipUtils;
import com.dortevel.menu.lib.utils.common.LogUtils;
import com.dortevel.menu.lib.utils.common.StoragePaths;
import com.dortevel.menu.lib.utils.common.FileIoUtils;
import com.dortevel.menu.model.cloud.GetTask.OnGetListener;
import com.dortevel.menu.model.cloud.PostTask.OnPostListener;
import com.dortevel.menu.model.cloud.Request;
import com.dortevel.menu.model.cloud.Response;
import com.dortevel.menu.model.cloud.menu.CookBookSyncCheckRequest;
import com.dortevel.menu.model.cloud.menu.CookBookSyncCheckResponse;
import com.dortevel.menu.model.cloud.menu.CookPageSyncCheckRequest;
import com.dortevel.menu.model.cloud.menu.CookPageSyncCheckResponse;
import com.dortevel.menu.model.cloud.menu.DeleteCookPageRequest;
import com.dortevel.menu.model.cloud.menu.DownCookPageSeqRequest;
import com.dortevel.menu.model.cloud.menu.DownCookPageSeqResponse;
import com.dortevel.menu.model.cloud.menu.ResetCookPageSeqRequest;
import com.dortevel.menu.model.cloud.menu.UploadCookPageRequest;
import com.dortevel.menu.model.cloud.menu.UploadCookPageResponse;
import com.dortevel.menu.model.cloud.menu.UploadEditCookBookRecordRequest;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * <b>功能：</b>同步菜谱服务
 */
public class MenuSync extends Sync {
	
	public MenuSync(MenuDBHelper dbHelper) {
		super(dbHelper);
	}

	/**
	 * The outcome is not returned; it arrives later through mCallBack's onShowSuccess or
	 * onShowFailed, after the server check and every per-cookbook chain have finished.
	 */
	public void startSync() {
		cookBookSyncCheck(CookBookDBUtils.queryCookBookList(mDBHelper));
	}
	
	/** 1.0信号量：计数减到0时回调call() */
	abstract class SemaphoreHandler extends Handler {
		/**
		 * Remaining number of completion messages. For example, created with 3, the third message
		 * brings it to 0 and fires call(). Extra messages push it below zero without firing call()
		 * again, and too few leave call() never firing.
		 */
		int semaphore;
		/**
		 * Starts true and is only ever set to false here, so one failing child marks the whole
		 * group as failed.
		 */
		public boolean isSuccess = true;
		/**
		 * Overwritten by each failure, so when several children fail, the last one to report
		 * decides the code and message passed on.
		 */
		public int errorCode;
		public String errorMsg;
		
		/**
		 * The implicit no-argument Handler constructor binds to the Looper of the constructing
		 * thread, so that thread must have one; every countdown and call() then runs there, one
		 * message at a time.
		 */
		public SemaphoreHandler(int semaphore) {
			this.semaphore = semaphore;
		}
		
		/**
		 * Runs once, on the message that brings the count to zero; implementations either report
		 * to mCallBack, continue the chain, or copy their error to a parent handler and count it
		 * down.
		 */
		public abstract void call();
		
		@Override
		public void handleMessage(Message msg) {
			// The message contents are ignored; any message counts as one completed child.
			--semaphore;
			LogUtils.logDebug(hashCode() + "semaphore: " + semaphore);
			if(semaphore == 0) {
				call();
			}
		}
	}
	
	/** 2.0收银菜谱，同步检查 */
	private void cookBookSyncCheck(final ArrayList<CookBookBean> localCookBookList) {
		LogUtils.logDebug("cookBookSyncCheck()");
		
		// The cookbooks returned by the server, not the local list, decide which cookbooks are
		// processed; only the business-success path is handled here.
		CookBookSyncCheckRequest.execute(localCookBookList, 
				new SyncPostListener() {
					@Override
					public void onBusinessSuccess(Response response) {
						ArrayList<CookBookBean> list = ((CookBookSyncCheckResponse)response).list;
						// A null or empty reply means nothing needs syncing, so success is
						// reported at once and no handler is created.
						final int count = list == null ? 0 : list.size();
						if(count > 0) {
							// One count per returned cookbook; each chain started by syncCookBook
							// must end with exactly one message to this handler.
							SemaphoreHandler handler = new SemaphoreHandler(count) {
								@Override
								public void call() {
									if(isSuccess) {
										if (mCallBack != null) {
											mCallBack.onShowSuccess();
										}
									} else {
										if (mCallBack != null) {
											// A null or empty error message becomes "" so the
											// callback never receives null.
											mCallBack.onShowFailed(errorCode, TextUtils.isEmpty(errorMsg) ? "" : errorMsg);
										}
									}
								}
							};
							// The chains run concurrently and may finish in any order, because the
							// handler only counts messages.
							for (int i = 0; i < count; i++) {
								CookBookBean cookBook = list.get(i);
								syncCookBook(cookBook, handler);
							}
						} else {
							if (mCallBack != null) {
								mCallBack.onShowSuccess();
							}
						}
					}
				});
	}
	
	/** 2.1同步每个收银菜谱 */
	private void syncCookBook(CookBookBean cookBook, SemaphoreHandler handler) {
		LogUtils.logDebug("syncCookBook()");
		// The server's action code picks the chain: 0 only refreshes ordering, 2 deletes the
		// cookbook locally, 1 starts at the page check, and 3 first uploads local page deletes and
		// inserts. Any other value is counted as done with nothing changed.
		int action = cookBook.action;
		if(action == 0) {
			getCookPageSeqNo(cookBook, handler);
		} else if(action == 2) {
			deleteCookBook(cookBook);
			// Local deletion is synchronous, so this cookbook is counted down immediately.
			handler.sendEmptyMessage(1);
		} else if(action == 1) {
			cookPageSyncCheck(cookBook, handler);
		} else if(action == 3) {
			uploadDeleteAndInsertCookPage(cookBook, handler);
		} else {
			handler.sendEmptyMessage(1);
		}
	}
	
	/** 3.0处理删除和新增的菜谱内容 */
	private void uploadDeleteAndInsertCookPage(final CookBookBean cookbook,
			final SemaphoreHandler cookbookHandler) {
		LogUtils.logDebug("uploadDeleteAndInsertCookPage()");
		// All local pages of the cookbook are passed on; those not marked DELETE or INSERT are
		// only counted.
		final ArrayList<CookPageBean> cookpageList = 
				CookPageDBUtils.queryCookPageListByCookBookID(mDBHelper, cookbook.cookbook_id);
		final int cookpageCount = cookpageList == null ? 0 : cookpageList.size();
		if(cookpageCount > 0) {
			// Counts one message per local page. Only after every page has answered does it
			// continue to uploadCookBookSeqno. On any failure it copies the error to the cookbook
			// handler and counts that cookbook as done, skipping the rest of its chain.
			SemaphoreHandler handler = new SemaphoreHandler(cookpageCount) {
				@Override
				public void call() {
					if(isSuccess) {
						uploadCookBookSeqno(cookbook, cookbookHandler);
					} else {
						cookbookHandler.isSuccess = false;
						cookbookHandler.errorCode = errorCode;
						cookbookHandler.errorMsg = errorMsg;
						cookbookHandler.sendEmptyMessage(1);
					}
				}
			};
			for (CookPageBean cookpage : cookpageList) {
				dealDeleteAndInsertCookPage(cookpage, handler);
			}
		} else {
			// With no local pages there is nothing to upload, so the chain moves straight to the
			// sequence step.
			uploadCookBookSeqno(cookbook, cookbookHandler);
		}
	}
	
	private void dealDeleteAndInsertCookPage(final CookPageBean cookPage, final SemaphoreHandler handler) {
		LogUtils.logDebug("dealCookPageList() " + handler.hashCode());
		// DELETE pages are deleted on the server and then locally, and INSERT pages are uploaded.
		// Every other type counts down at once, so the page count still reaches zero.
		switch (cookPage.opearate_type) {
			case DbEditable.DELETE:
				DeleteCookPageRequest.execute(cookPage, new OnPostListener() {
					@Override
					public void onSuccess(Response response) {
						if(response.isSuccess()) {
							// The local row is removed only after the server confirms; on failure
							// it keeps its DELETE mark and is sent again on the next sync.
							CookPageDBUtils.deleteCookPage(mDBHelper, cookPage);
						} else {
							handler.isSuccess = false;
							handler.errorCode = response.resultCode;
							handler.errorMsg = response.errorMsg;
						}
						LogUtils.logDebug("DELETE " + handler.hashCode() + " sendEmptyMessage");
						handler.sendEmptyMessage(1);
					}
					
					@Override
					public void onFail(ResponseError error) {
						handler.isSuccess = false;
						handler.errorCode = error.getErrorCode();
						handler.errorMsg = error.getMessage();
						LogUtils.logDebug("DELETE " + handler.hashCode() + " sendEmptyMessage");
						handler.sendEmptyMessage(1);
					}
				});
				break;
			case DbEditable.INSERT:
				UploadCookPageRequest.execute(cookPage, new OnPostListener() {
					@Override
					public void onSuccess(Response response) {
						UploadCookPageResponse testResponse = (UploadCookPageResponse)response;
						if(testResponse.isSuccess()) {
							// Storing the server version and resetting to DEFAULT keeps the page
							// from being uploaded again, and getCookPageInfo later reports this
							// version.
							cookPage.version = testResponse.version;
							cookPage.opearate_type = DbEditable.DEFAULT;
							CookPageDBUtils.insertOrUpdateCookPage(mDBHelper, cookPage);
						} else {
							handler.isSuccess = false;
							handler.errorCode = testResponse.resultCode;
							handler.errorMsg = testResponse.errorMsg;
						}
						LogUtils.logDebug("INSERT " + handler.hashCode() + " sendEmptyMessage");
						handler.sendEmptyMessage(1);
					}
					
					@Override
					public void onFail(ResponseError error) {
						handler.isSuccess = false;
						handler.errorCode = error.getErrorCode();
						handler.errorMsg = error.getMessage();
						LogUtils.logDebug("INSERT " + handler.hashCode() + " sendEmptyMessage");
						handler.sendEmptyMessage(1);
					}
				});
				break;
			default:
				LogUtils.logDebug("default " + handler.hashCode() + " sendEmptyMessage");
				handler.sendEmptyMessage(1);
				break;
		}
	}
	
	private void uploadCookBookSeqno(final CookBookBean cookbook,
			final SemaphoreHandler cookbookHandler) {
		LogUtils.logDebug("uploadCookBookSeqno()");
		String cookpageSeqno = CookBookInfo.getCookPageSeqnoByID(cookbook.cookbook_id);
		String cookcategorySeqno = CookBookInfo.getCookCategorySeqnoByID(cookbook.cookbook_id);
		// The reset request is sent only when at least one stored sequence string is non-empty;
		// when both are empty, the chain skips to uploadEditRecord.
		if(TextUtils.isEmpty(cookpageSeqno) && TextUtils.isEmpty(cookcategorySeqno)) {
			uploadEditRecord(cookbook, cookbookHandler);
		} else {
			ResetCookPageSeqRequest.execute(cookbook.cookbook_id, cookpageSeqno, cookcategorySeqno,
					new OnPostListener() {
						@Override
						public void onSuccess(Response response) {
							if(response.isSuccess()) {
								// Cleared only after the server accepts them, so a failed reset
								// leaves them non-empty and they are sent again on the next sync.
								CookBookInfo.setCookCategorySeqno(cookbook.cookbook_id, "");
								CookBookInfo.setCookPageSeqno(cookbook.cookbook_id, "");
								uploadEditRecord(cookbook, cookbookHandler);
							} else {
								cookbookHandler.isSuccess = false;
								cookbookHandler.errorCode = response.resultCode;
								cookbookHandler.errorMsg = response.errorMsg;
								cookbookHandler.sendEmptyMessage(1);
							}
						}
						
						@Override
						public void onFail(ResponseError error) {
							cookbookHandler.isSuccess = false;
							cookbookHandler.errorCode = error.getErrorCode();
							cookbookHandler.errorMsg = error.getMessage();
							cookbookHandler.sendEmptyMessage(1);
						}
					});
		}
	}
	
	private void uploadEditRecord(final CookBookBean cookbook,
			final SemaphoreHandler cookbookHandler) {
		LogUtils.logDebug("uploadEditRecord()");
		// When the per-cookbook record flag is set, the edit record is uploaded and the flag
		// cleared on success. Either way the chain continues to cookPageSyncCheck.
		boolean record = CookBookInfo.getCookBookRecord(cookbook.cookbook_id);
		if(!record) {
			cookPageSyncCheck(cookbook, cookbookHandler);
		} else {
			UploadEditCookBookRecordRequest.execute(cookbook.cookbook_id, new OnPostListener() {
				@Override
				public void onSuccess(Response response) {
					if(response.isSuccess()) {
						CookBookInfo.setCookBookRecord(cookbook.cookbook_id, false);
						cookPageSyncCheck(cookbook, cookbookHandler);
					} else {
						cookbookHandler.isSuccess = false;
						cookbookHandler.errorCode = response.resultCode;
						cookbookHandler.errorMsg = response.errorMsg;
						cookbookHandler.sendEmptyMessage(1);
					}
				}
				
				@Override
				public void onFail(ResponseError error) {
					cookbookHandler.isSuccess = false;
					cookbookHandler.errorCode = error.getErrorCode();
					cookbookHandler.errorMsg = error.getMessage();
					cookbookHandler.sendEmptyMessage(1);
				}
			});
		}
	}
	
	/** 4.0核对是否有增删改类型的菜单 */
	private void cookPageSyncCheck(final CookBookBean cookbook, final SemaphoreHandler handler) {
		LogUtils.logDebug("cookPageSyncCheck()");
		ArrayList<CookPageBean> localCookpageList = CookPageDBUtils.queryCookPageListByCookBookID(
				mDBHelper, cookbook.cookbook_id);
		// Local pages are summarized by getCookPageInfo (ids, version, local-modify flag). The
		// reply carries the pages to apply and, when set, a zip URL.
		CookPageSyncCheckRequest.execute(cookbook.cookbook_id, getCookPageInfo(localCookpageList),
				new OnPostListener() {
					@Override
					public void onSuccess(Response response) {
						CookPageSyncCheckResponse cookpageResponse = (CookPageSyncCheckResponse)response;
						if(cookpageResponse.isSuccess()) {
							String zip_url = cookpageResponse.zip_url;
							final ArrayList<CookPageBean> list = cookpageResponse.list;
							
							if(TextUtils.isEmpty(zip_url)) { // 无需处理压缩包内容
								uploadCookPage(cookbook, list, handler);
							} else {
								Request.downFile(zip_url, new OnGetListener() {
									@Override
									public void onSuccess(final InputStream inputStream) {
										// Unzipping runs on a new thread; the handler's thread is
										// not used for file work.
										new Thread("upZipFileThread") {
											@Override
											public void run() {
												try {
													unZipFile(inputStream, cookbook.cookbook_id);
													// uploadCookPage is posted back to the handler, so
													// it and its database transaction run on the
													// handler's Looper thread instead of the unzip
													// thread.
													handler.post(new Runnable() {
														@Override
														public void run() {
															uploadCookPage(cookbook, list, handler);
														}
													});
												} catch (IOException e) {
													LogUtils.logError(NumberParser.stackTraceToString(e));
													// The error fields are written from the worker
													// thread, but the count-down itself is handled on
													// the handler's thread; code 1000 marks an unzip
													// failure.
													handler.isSuccess = false;
													handler.errorCode = 1000;
													handler.errorMsg = "解压图片文件失败！";
													handler.sendEmptyMessage(1);
												}
											}
										}.start();
									}
									
									@Override
									public void onFail(ResponseError error) {
										handler.isSuccess = false;
										handler.errorCode = error.getErrorCode();
										handler.errorMsg = error.getMessage();
										handler.sendEmptyMessage(1);
									}
								});
							}
						} else {
							handler.isSuccess = false;
							handler.errorCode = cookpageResponse.resultCode;
							handler.errorMsg = cookpageResponse.errorMsg;
							handler.sendEmptyMessage(1);
						}
					}
					
					@Override
					public void onFail(ResponseError error) {
						handler.isSuccess = false;
						handler.errorCode = error.getErrorCode();
						handler.errorMsg = error.getMessage();
						handler.sendEmptyMessage(1);
					}
				});
	}
	
	/** 5.0 按服务端返回的菜谱页更新本地数据 */
	final void uploadCookPage(final CookBookBean cookbook, ArrayList<CookPageBean> list, 
			final SemaphoreHandler cookbookHandler) {
		LogUtils.logDebug("uploadCookPage()");
		// With a null or empty list, the cookbook row is saved, marked in use if current is 1,
		// stamped with the sync time, and counted down. In that case the ordering is not fetched.
		final int count = list == null ? 0 : list.size();
		if(count > 0) {
			// A class-level lock shared with updateCookPageSeq, so the two transactions in this
			// class never overlap.
			synchronized (MenuDBHelper.class) {
				SQLiteDatabase database = mDBHelper.getWritableDatabase();
				// Queued messages are handled by the Looper only after this method returns, when
				// it runs on the handler's thread, so call() cannot fire inside the open
				// transaction.
				database.beginTransaction();
				// Counts one message per returned page. On success it marks the cookbook in use
				// when current is 1 and continues to getCookPageSeqNo; on failure it forwards the
				// error and ends the chain.
				SemaphoreHandler cookPageHandler = new SemaphoreHandler(count) {
					@Override
					public void call() {
						if(isSuccess) {
							if(cookbook.current == 1) {
								CookBookInfo.setUseCookBookID(cookbook.cookbook_id);
							}
							LogUtils.logDebug(cookbookHandler.hashCode() + " getCookPageSeqNo");
							getCookPageSeqNo(cookbook, cookbookHandler);
						} else {
							cookbookHandler.isSuccess = false;
							cookbookHandler.errorCode = errorCode;
							cookbookHandler.errorMsg = errorMsg;
							LogUtils.logDebug(cookbookHandler.hashCode() + " sendEmptyMessage");
							cookbookHandler.sendEmptyMessage(1);
						}
					}
				};
				for (int i = 0; i < count; i++) {
					final CookPageBean cookpage = list.get(i);
					int action = cookpage.action;
					switch (action) {
						// The page and its dishes are removed inside the transaction and counted
						// down synchronously.
						case 2: {
							CookPageDBUtils.deleteCookPage(database, cookpage);
							PageDishDBUtils.deleteDishFromCookpage(database, cookpage.cookpage_id);
							cookPageHandler.sendEmptyMessage(1);
							break;
						}
						case 1: {
							// Existing dishes are deleted before the server's dishList is
							// inserted, so the stored dishes match that list exactly; a null
							// dishList leaves the page with no dishes.
							cookpage.opearate_type = DbEditable.DEFAULT;
							CookPageDBUtils.insertOrUpdateCookPage(database, cookpage);
							PageDishDBUtils.deleteDishFromCookpage(database, cookpage.cookpage_id);
							ArrayList<PageDishBean> dishList = cookpage.dishList;
							int dishCount = dishList == null ? 0 : dishList.size();
							for (int j = 0; j < dishCount; j++) {
								PageDishBean dish = dishList.get(j);
								PageDishDBUtils.insertDishToCookPage(database, cookpage.cookpage_id, dish);
							}
							cookPageHandler.sendEmptyMessage(1);
							break;
						}
						case 3: {
							// The local copy is re-read and uploaded. Its reply arrives later and
							// is written through mDBHelper outside this transaction, and the
							// count-down waits for it.
							final CookPageBean uploadCookPage = 
								CookPageDBUtils.queryCookPage(database, cookpage.cookbook_id, cookpage.cookpage_id);
							UploadCookPageRequest.execute(uploadCookPage, new OnPostListener() {
								@Override
								public void onSuccess(Response response) {
									UploadCookPageResponse uploadResponse = (UploadCookPageResponse)response;
									if(uploadResponse.isSuccess()) {
										uploadCookPage.version = uploadResponse.version;
										uploadCookPage.opearate_type = DbEditable.DEFAULT;
										CookPageDBUtils.insertOrUpdateCookPage(mDBHelper, uploadCookPage);
									} else {
										cookPageHandler.isSuccess = false;
										cookPageHandler.errorCode = uploadResponse.resultCode;
										cookPageHandler.errorMsg = uploadResponse.errorMsg;
									}
									cookPageHandler.sendEmptyMessage(1);
								}
								
								@Override
								public void onFail(ResponseError error) {
									cookPageHandler.isSuccess = false;
									cookPageHandler.errorCode = error.getErrorCode();
									cookPageHandler.errorMsg = error.getMessage();
									cookPageHandler.sendEmptyMessage(1);
								}
							});
							break;
						}
						default:
							cookPageHandler.sendEmptyMessage(1);
							break;
					}
				}
				// Commits the synchronous deletes and writes together; uploads started for action
				// 3 may still be pending.
				database.setTransactionSuccessful();
				database.endTransaction();
			}
		} else {
			CookBookDBUtils.updateOrInsertCookBook(mDBHelper, cookbook);
			if(cookbook.current == 1) {
				CookBookInfo.setUseCookBookID(cookbook.cookbook_id);
			}
			// Stamped here only on the empty-list path; the non-empty path is stamped in
			// getCookPageSeqNo.
			CookBookInfo.setCookBookLastSyncTime(cookbook.cookbook_id, System.currentTimeMillis());
			cookbookHandler.sendEmptyMessage(1);
		}
	}
	
	/** 6.0获取顺序 */
	private void getCookPageSeqNo(final CookBookBean cookBook, final SemaphoreHandler cookbookHandler) {
		LogUtils.logDebug("getCookPageSeqNo()");
		// The last step of every successful chain: the downloaded ordering is applied, the sync
		// time is stamped, and the cookbook is counted down once. Failures count down too,
		// carrying the error.
		DownCookPageSeqRequest.execute(cookBook.cookbook_id, new OnPostListener() {
			@Override
			public void onSuccess(Response response) {
				DownCookPageSeqResponse downCookPageSeqResponse = (DownCookPageSeqResponse)response;
				if(downCookPageSeqResponse.isSuccess()) {
					updateCookPageSeq(cookBook, downCookPageSeqResponse);
					CookBookInfo.setCookBookLastSyncTime(cookBook.cookbook_id, System.currentTimeMillis());
					LogUtils.logDebug(cookbookHandler.hashCode() + " sendEmptyMessage");
					cookbookHandler.sendEmptyMessage(1);
				} else {
					cookbookHandler.isSuccess = false;
					cookbookHandler.errorCode = downCookPageSeqResponse.resultCode;
					cookbookHandler.errorMsg = downCookPageSeqResponse.errorMsg;
					LogUtils.logDebug(cookbookHandler.hashCode() + " sendEmptyMessage");
					cookbookHandler.sendEmptyMessage(1);
				}
			}
			@Override
			public void onFail(ResponseError error) {
				cookbookHandler.isSuccess = false;
				cookbookHandler.errorCode = error.getErrorCode();
				cookbookHandler.errorMsg = error.getMessage();
				LogUtils.logDebug(cookbookHandler.hashCode() + " sendEmptyMessage");
				cookbookHandler.sendEmptyMessage(1);
			}
		});
	}

	/**
	 * cookpage_info数据结构如下:
	 * [{"cookbook_id":"xx","cookpage_id":"xx","version":0,"local_modify":0}]
	 * opearate_type为3时local_modify为1,否则为0;列表为空时返回空字符串
	 */
	public String getCookPageInfo(ArrayList<CookPageBean> list) {
		JSONArray array = new JSONArray();
		
		int size = list == null ? 0 : list.size();
		// For example, two pages where only the first has opearate_type UPDATE give two objects
		// with local_modify 1 and 0; only DbEditable.UPDATE yields 1.
		for (int i = 0; i < size; i++) {
			CookPageBean cookPage = list.get(i);
			JSONObject json = new JSONObject();
			json.put("cookbook_id", cookPage.cookbook_id);
			json.put("cookpage_id", cookPage.cookpage_id);
			json.put("version", cookPage.version);
			if (cookPage.opearate_type == DbEditable.UPDATE) {
				json.put("local_modify", 1);
			} else {
				json.put("local_modify", 0);
			}
			array.add(json);
		}
		return size == 0 ? "" : array.toJSONString();
	}
	
	final void unZipFile(InputStream inputStream, String cookbookId) throws IOException {
		// The temporary zip is named by the current milliseconds under MENU_ROOT. The whole stream
		// is written, extracted into the cookbook's thumbnail directory, and then deleted. An
		// IOException propagates to the worker thread in cookPageSyncCheck, which reports code
		// 1000.
		String zipPath = StoragePaths.MENU_ROOT + File.separator + System.currentTimeMillis() + ".zip";
		File zipFile = new File(zipPath);
		// Creates the parent directory when missing, so the first download also works on empty
		// storage.
		if(!zipFile.getParentFile().exists()) {
			zipFile.getParentFile().mkdirs();
		}
		if(!zipFile.exists()) {
			zipFile.createNewFile();
		}
		FileIoUtils.writeStream(zipPath, inputStream);
		ZipUtils.unzipFile(zipPath, StoragePaths.getMenuThumbDir(cookbookId));
		zipFile.delete();
	}
	
	/**
	 * 删除菜谱目录及数据库中的相关数据,重置当前使用的菜谱和同步时间
	 */
	private void deleteCookBook(CookBookBean cookBook) {
		// Removes the cookbook's files first, then clears the in-use id if it named this cookbook,
		// deletes its database data, and sets its last sync time to -1.
		FileIoUtils.deleteDir(StoragePaths.getMenuDir(cookBook.cookbook_id));
		// Checked before the rows are deleted, so the in-use id is not left pointing at a removed
		// cookbook.
		boolean needClear = cookBook.cookbook_id.equals(CookBookInfo.getUseCookBookID());
		if(needClear) {
			CookBookInfo.setUseCookBookID("");
		}
		CookBookDBUtils.deleteMenu(mDBHelper, cookBook.cookbook_id);
		CookBookInfo.setCookBookLastSyncTime(cookBook.cookbook_id, -1L);
	}
	
	private void updateCookPageSeq(CookBookBean cookBook, DownCookPageSeqResponse response) {
		synchronized (MenuDBHelper.class) {
			SQLiteDatabase db = mDBHelper.getWritableDatabase();
			// Category and page sequence numbers are written in one transaction, under the same
			// class lock used by uploadCookPage.
			db.beginTransaction();
			BookCategoryDBUtils.insertOrUpdateCategorySeqNo(db, response.category_list);
			CookPageDBUtils.updateCookPageSeqno(db, response.cookpage_list);
			db.setTransactionSuccessful();
			db.endTransaction();
		}
		// An empty thumb in the response keeps the cookbook's existing thumb.
		if(!TextUtils.isEmpty(response.thumb)) {
			cookBook.thumb = response.thumb;
		}
		// The cookbook row is saved here, which is where the non-empty page path and the action 0
		// path store the cookbook.
		CookBookDBUtils.updateOrInsertCookBook(mDBHelper, cookBook);
	}
}
