/*
 * Loads the delivery staff list from the takeout service, keeps its own copy in staffList, and
 * hands that list to the DeliveryStaffSettingView presenter along with a listener for the view's
 * actions. onPresenterCreated must set the service before onActivityCreated starts the load. The
 * listener's onClose opens an add dialog, onDelete opens an edit dialog for the chosen staff
 * member, and onEdit opens a delete confirmation. Adds and edits go to the service first and
 * change staffList only after it answers, and then the whole list is pushed to the view again.
 */
package com.dortevel.menu.ui.business.takeout;

import android.os.Bundle;

import com.dortevel.mango.R;
import com.dortevel.menu.dao.orm.TakeoutDeliveryStaffBean;
import com.dortevel.menu.lib.utils.common.ResourceUtils;
import com.dortevel.menu.lib.utils.common.ToastUtils;
import com.dortevel.menu.mvp.BasePresenterFragment;
import com.dortevel.menu.mvp.vus.dialog.TwoButtonAlertDialog;
import com.dortevel.menu.mvp.vus.takeout.AddDeliveryStaffDialog;
import com.dortevel.menu.mvp.vus.takeout.DeliveryStaffSettingView;
import com.dortevel.menu.service2.ResponseSubscriber;
import com.dortevel.menu.service2.TakeoutService;

import java.util.LinkedList;
import java.util.List;

public class TakeoutDeliveryStaffFragment extends BasePresenterFragment<DeliveryStaffSettingView> {

    TakeoutService takeoutService;
    /**
     * Working list owned by this fragment. copyStaffList fills it, addStaff appends to it and
     * updateStaff changes entries in place, and the same object is passed to
     * presenter.setStaffList after each change.
     */
    List<TakeoutDeliveryStaffBean> staffList = new LinkedList<>();

    @Override
    protected void onPresenterCreated() {
        super.onPresenterCreated();
        takeoutService = getRepository().getTakeoutService();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The progress state ends in onCompleted, which shows the content, or in onError, which
        // shows the error message.
        presenter.showProgress("");
        loadStaff();
    }

    private void loadStaff() {
        // Only this load is composed with bindToLifecycle, which ties its callbacks to the
        // fragment's lifecycle. The add, edit and delete requests below subscribe without it.
        takeoutService.fetchDeliveryStaffList()
                .compose(this.<List<TakeoutDeliveryStaffBean>>bindToLifecycle())
                .subscribe(new ResponseSubscriber<List<TakeoutDeliveryStaffBean>>() {
                    @Override
                    public void onNext(List<TakeoutDeliveryStaffBean> data) {
                        super.onNext(data);
                        copyStaffList(data);
                        presenter.setStaffList(staffList, false);
                        // The listener is attached only after data arrives, so if the fetch fails
                        // the view's add, edit and delete actions are never wired.
                        presenter.setListener(staffListener);
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        presenter.showContent();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        presenter.showError(e.getMessage());
                    }
                });
    }

    /**
     * Builds new beans that carry only the id, name and mobile, so later in-place edits change
     * these copies and not the fetched objects. For example, fetching two staff members appends
     * two new objects with the same three values.
     */
    private void copyStaffList(List<TakeoutDeliveryStaffBean> data) {
        for (TakeoutDeliveryStaffBean staffBean : data) {
            TakeoutDeliveryStaffBean clone = new TakeoutDeliveryStaffBean();
            clone.setId(staffBean.getId());
            clone.setName(staffBean.getName());
            clone.setMobile(staffBean.getMobile());
            staffList.add(clone);
        }
    }

    @Override
    protected Class<DeliveryStaffSettingView> getPresenterClass() {
        return DeliveryStaffSettingView.class;
    }

    /**
     * Created together with the fragment, but it reads takeoutService and presenter only when a
     * callback runs.
     */
    private DeliveryStaffSettingView.StaffSettingListener staffListener = new DeliveryStaffSettingView.StaffSettingListener() {

        @Override
        public void onClose() {
            // The dialog's confirm action passes the entered name and mobile to addStaff.
            final AddDeliveryStaffDialog dialog = new AddDeliveryStaffDialog(TakeoutDeliveryStaffFragment.this);
            dialog.create();
            dialog.setTitle(R.string.title_takeout_add_delivery_staff);
            dialog.setListener((name, mobile) -> addStaff(name, mobile));
            dialog.show();
        }

        private void addStaff(String name, String mobile) {
            // The raw ResponseSubscriber receives an Object, so the response is cast to
            // TakeoutDeliveryStaffBean, and any other type throws ClassCastException.
            takeoutService.findDeliveryStaff(name, mobile)
                    .subscribe(new ResponseSubscriber() {
                        @Override
                        public void onNext(Object response) {
                            TakeoutDeliveryStaffBean staffBean = (TakeoutDeliveryStaffBean)response;
                            super.onNext(staffBean);
                            // The new entry is built from the service response, not from the
                            // values the user typed. On error nothing is appended and only a toast
                            // appears.
                            staffList.add(createStaffBean(staffBean.getId(), staffBean.getName(), staffBean.getMobile()));
                            presenter.setStaffList(staffList, false);
                        }

                        @Override
                        public void onCompleted() {
                            super.onCompleted();
                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            ToastUtils.showShortToast(e.getMessage());
                        }
                    });
        }

        @Override
        public void onDelete(final TakeoutDeliveryStaffBean bean) {
            final AddDeliveryStaffDialog dialog = new AddDeliveryStaffDialog(TakeoutDeliveryStaffFragment.this);
            dialog.create();
            dialog.setTitle(R.string.title_takeout_edit_delivery_staff);
            // Pre-fills the dialog with the chosen bean's values. Confirm passes that same bean to
            // updateStaff, so the change lands on that entry.
            dialog.setStaffInfo(bean.getName(), bean.getMobile());
            dialog.setListener((name, mobile) -> updateStaff(bean, name, mobile));
            dialog.show();
        }

        private void updateStaff(TakeoutDeliveryStaffBean staff, String name, String mobile) {
            // The request uses a new bean with the old id and the typed values. The original entry
            // stays as it was until the service answers, and it keeps its old values on error.
            final TakeoutDeliveryStaffBean updateStaff = createStaffBean(staff.getId(), name, mobile);
            takeoutService.saveDeliveryStaff(updateStaff)
                    .subscribe(new ResponseSubscriber() {
                        @Override
                        public void onNext(Object response) {
                            TakeoutDeliveryStaffBean staffBean = (TakeoutDeliveryStaffBean)response;
                            super.onNext(staffBean);
                            // Copies the saved values into the bean the dialog was opened for,
                            // then re-sends staffList so the view shows them.
                            staff.setId(staffBean.getId());
                            staff.setMobile(staffBean.getMobile());
                            staff.setName(staffBean.getName());
                            presenter.setStaffList(staffList, false);
                        }

                        @Override
                        public void onCompleted() {
                            super.onCompleted();
                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            ToastUtils.showShortToast(e.getMessage());
                        }
                    });
        }

        @Override
        public void onEdit(final TakeoutDeliveryStaffBean bean) {
            final TwoButtonAlertDialog dialog = new TwoButtonAlertDialog(TakeoutDeliveryStaffFragment.this);
            dialog.create();
            dialog.setTitleRes(R.string.warm_prompt);
            dialog.setContent(ResourceUtils.getFormattedString(R.string.hint_delete_or_not, bean.getName()));
            // Cancel also calls exitEditMode, so the view state is reset on every path out
            // of this dialog.
            dialog.showCancelButton(v -> {
                presenter.exitEditMode();
                dialog.dismiss();
            });
            dialog.showConfirmButton(v -> {
                // Sends a one-element id array. Edit mode is left on completion and on error, so
                // each outcome resets the view.
                takeoutService.removeDeliveryStaffs(new Long[]{bean.getId()}).subscribe(new ResponseSubscriber<Long[]>() {
                    @Override
                    public void onNext(Long[] ids) {
                        super.onNext(ids);
                        presenter.addStaff(bean);
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        presenter.exitEditMode();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        ToastUtils.showShortToast(e.getMessage());
                        presenter.exitEditMode();
                    }
                });
                // Closes the dialog right after subscribing, without waiting for the result.
                dialog.dismiss();
            });
            dialog.show();
        }
    };

    /** Staff list actions that the split listener classes forward to. */
    interface StaffCallback {
        void addStaff(String name, String mobile);

        void updateStaff(TakeoutDeliveryStaffBean staff, String name, String mobile);

        void deleteStaff(TakeoutDeliveryStaffBean staff, TwoButtonAlertDialog dialog, Void v);

        void refreshAfterDelete(TwoButtonAlertDialog dialog, Void v);
    }

    private TakeoutDeliveryStaffBean createStaffBean(Long id, String name, String mobile) {
        TakeoutDeliveryStaffBean takeoutDeliveryStaffBean = new TakeoutDeliveryStaffBean();
        takeoutDeliveryStaffBean.setId(id);
        takeoutDeliveryStaffBean.setName(name);
        takeoutDeliveryStaffBean.setMobile(mobile);
        return takeoutDeliveryStaffBean;
    }
}
