package com.dortevel.menu.ui.business.mobile.selfhelp;

/**
 * Forwards each received search text to the fragment. The value must be a CharSequence.
 */
final class FragmentCharSequenceAction implements rx.c.c {
    private final MpSelfOrdersFragment fragment;

    private FragmentCharSequenceAction(MpSelfOrdersFragment fragment) {
        this.fragment = fragment;
    }

    public static rx.c.c create(MpSelfOrdersFragment fragment) {
        return new FragmentCharSequenceAction(fragment);
    }

    @Override // rx.c.c
    public void call(Object obj) {
        this.fragment.onSearchChanged((CharSequence) obj);
    }
}
