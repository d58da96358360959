/*
 * Declares the restored-files view, which receives two file lists and per-file insert notices, and
 * a presenter bound to it.
 */
package com.tormedor.mobisaver.mvp.filerecover.innerstorage.restored;

import com.tormedor.mobisaver.JFileNode;
import com.tormedor.mobisaver.mvp.Presenter;

import java.util.List;

public class RestoredContract {
    interface RestoredView {
        void showFiles(List<JFileNode> photos, List<JFileNode> others);

        void notifyItemAdded(int type, int index);
    }

    interface RestoredPresenter extends Presenter<RestoredView> {
    }
}
