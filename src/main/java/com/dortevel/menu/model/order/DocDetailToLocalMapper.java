/*
 * Stateless Func1 used by SnackRepository.loadDocDetail to turn a server GetSnackDocDetailResponse
 * into a local-doc bean via toLocalDoc. This makes the server path emit the same type as the local
 * path.
 */
package com.dortevel.menu.model.order;

import com.dortevel.menu.model.cloud.snack.GetSnackDocDetailResponse;

import rx.functions.Func1;

final class DocDetailToLocalMapper implements Func1 {
    private static final DocDetailToLocalMapper INSTANCE = new DocDetailToLocalMapper();

    private DocDetailToLocalMapper() {
    }

    public static Func1 instance() {
        return INSTANCE;
    }

    @Override
    public Object call(Object value) {
        GetSnackDocDetailResponse response = (GetSnackDocDetailResponse) value;
        return response.toLocalDoc();
    }
}
