// Stand-in for the floating window library's location listener, written from its callers in this project.
package com.ys.floatingitem;

public interface OnLocationChangeListener {
    void onLocationChanged(int x, int y);
}
