/*
 * Scrolls StarPYFragment's list to the position that the side index view reports when a letter is
 * touched, passing the index straight to setSelection.
 */
package mobi.torlevio;

import mobi.torlevio.view.TouchIndexView;

class IndexChangeHandler implements TouchIndexView.OnTouchIndexChangeListener {
    final StarPYFragment fragment;

    IndexChangeHandler(StarPYFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onIndexChanged(int index) {
        fragment.listView.setSelection(index);
    }
}
