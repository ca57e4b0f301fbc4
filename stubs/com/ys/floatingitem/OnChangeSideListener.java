// Stand-in for the floating window library's side listener, written from its callers in this project.
package com.ys.floatingitem;

import android.view.View;

public interface OnChangeSideListener {
    void onChangeSide(View root, boolean isRight);
}
