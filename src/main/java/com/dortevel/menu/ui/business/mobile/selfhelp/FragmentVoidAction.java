package com.dortevel.menu.ui.business.mobile.selfhelp;

/**
 * Triggers the fragment's refresh. The value is cast to Void, so only null passes the cast.
 */
final class FragmentVoidAction implements rx.c.c {
    private final MpSelfOrdersFragment fragment;

    private FragmentVoidAction(MpSelfOrdersFragment fragment) {
        this.fragment = fragment;
    }

    public static rx.c.c create(MpSelfOrdersFragment fragment) {
        return new FragmentVoidAction(fragment);
    }

    @Override // rx.c.c
    public void call(Object obj) {
        this.fragment.onRefresh((Void) obj);
    }
}
