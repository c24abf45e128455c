/*
 * Shows a leanback VerticalGridPresenter grid as one page of a BrowseSupportFragment, and keeps
 * the browse title in step with the grid's selection. setGridPresenter has to run before
 * onCreateView, because onCreateView builds the view holder from mGridPresenter without a null
 * check. setAdapter can come before or after the view exists: updateAdapter binds only while
 * mGridViewHolder is set, and onCreateView binds again. Two things lead to showOrHideTitle:
 * selection events from the presenter, and the layout callback for the grid's first child. The
 * selected position is kept across onDestroyView, so a recreated view restores it when it binds.
 */
package k.o.mumu.tv.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.leanback.app.BrowseSupportFragment;
import androidx.leanback.widget.ObjectAdapter;
import androidx.leanback.widget.OnItemViewClickedListener;
import androidx.leanback.widget.OnItemViewSelectedListener;
import androidx.leanback.widget.VerticalGridPresenter;
import androidx.leanback.widget.VerticalGridView;

import k.o.mumu.tv.R;

/**
 * A vertical grid page for a BrowseSupportFragment: the grid of a VerticalGridPresenter sits in
 * browse_grid_dock of grid_fragment, and the browse host reaches the page through
 * getMainFragmentAdapter(). Subclasses set the presenter and the adapter, then tell the host that
 * the data is ready.
 */
public class GridFragment extends Fragment implements BrowseSupportFragment.MainFragmentAdapterProvider {

    private ObjectAdapter mAdapter;
    private VerticalGridPresenter mGridPresenter;
    /**
     * Set only between onCreateView and onDestroyView, and checked for null before every use
     * outside onCreateView.
     */
    private VerticalGridPresenter.ViewHolder mGridViewHolder;
    private OnItemViewClickedListener mOnItemViewClickedListener;
    /**
     * A value of -1 means nothing has been selected yet, and updateAdapter restores the selection
     * only when the value is not -1.
     */
    private int mSelectedPosition = -1;

    /**
     * The object the browse host holds for this page. Entrance transition states reach the
     * presenter only while a view holder exists; before that they are dropped.
     */
    private final BrowseSupportFragment.MainFragmentAdapter<GridFragment> mMainFragmentAdapter =
            new BrowseSupportFragment.MainFragmentAdapter<GridFragment>(this) {
                @Override
                public void setEntranceTransitionState(boolean state) {
                    if (mGridViewHolder != null) {
                        mGridPresenter.setEntranceTransitionState(mGridViewHolder, state);
                    }
                }
            };

    /**
     * Ignores the item arguments and reads the selected position from the grid view itself, so the
     * title logic works on adapter positions.
     */
    private final OnItemViewSelectedListener mViewSelectedListener =
            (itemViewHolder, item, rowViewHolder, row) -> {
                if (mGridViewHolder != null) {
                    gridOnItemSelected(mGridViewHolder.getGridView().getSelectedPosition());
                }
            };

    @Override
    public BrowseSupportFragment.MainFragmentAdapter getMainFragmentAdapter() {
        return mMainFragmentAdapter;
    }

    /**
     * Registers the selection listener on each new presenter and carries over a click listener set
     * earlier, so setGridPresenter and setOnItemViewClickedListener can be called in either order.
     */
    public void setGridPresenter(VerticalGridPresenter gridPresenter) {
        if (gridPresenter == null) {
            throw new IllegalArgumentException("Grid presenter may not be null");
        }
        mGridPresenter = gridPresenter;
        mGridPresenter.setOnItemViewSelectedListener(mViewSelectedListener);
        if (mOnItemViewClickedListener != null) {
            mGridPresenter.setOnItemViewClickedListener(mOnItemViewClickedListener);
        }
    }

    public VerticalGridPresenter getGridPresenter() {
        return mGridPresenter;
    }

    /**
     * Null is stored and passed to onBindViewHolder as it is. Before the view exists, only the
     * field is set.
     */
    public void setAdapter(ObjectAdapter adapter) {
        mAdapter = adapter;
        updateAdapter();
    }

    public ObjectAdapter getAdapter() {
        return mAdapter;
    }

    /**
     * A null listener is forwarded as well, which clears the presenter's listener. Without a
     * presenter, the listener is kept until setGridPresenter picks it up.
     */
    public void setOnItemViewClickedListener(OnItemViewClickedListener listener) {
        mOnItemViewClickedListener = listener;
        if (mGridPresenter != null) {
            mGridPresenter.setOnItemViewClickedListener(mOnItemViewClickedListener);
        }
    }

    /**
     * The grid of this page, or null before its view is created and after it is destroyed.
     */
    public VerticalGridView getGridView() {
        return mGridViewHolder == null ? null : mGridViewHolder.getGridView();
    }

    /**
     * Called each time the selection moves to another position of the grid.
     */
    public void gridOnItemSelected(int position) {
        // Repeated reports of the same position are dropped, so the host is asked about the title
        // only when the selection really moves.
        if (position != mSelectedPosition) {
            mSelectedPosition = position;
            showOrHideTitle();
        }
    }

    /**
     * The browse title shows only while the grid's first row is on screen.
     */
    private void showOrHideTitle() {
        BrowseSupportFragment.FragmentHost host = mMainFragmentAdapter.getFragmentHost();
        // A selection can arrive before the host attaches or after the view is gone. In that case
        // nothing happens, and the next selection or first-row layout tries again.
        if (host == null || mGridViewHolder == null) {
            return;
        }
        // Positions run row by row. With 4 columns, positions 0 to 3 form the first row: position
        // 3 shows the title and position 4 hides it. The initial -1 also counts as the first row.
        host.showTitleView(mSelectedPosition < mGridPresenter.getNumberOfColumns());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        ViewGroup root = (ViewGroup) inflater.inflate(R.layout.grid_fragment, container, false);
        ViewGroup gridDock = root.findViewById(R.id.browse_grid_dock);
        // mGridPresenter is used here unchecked, so a presenter must already be set.
        mGridViewHolder = mGridPresenter.onCreateViewHolder(gridDock);
        gridDock.addView(mGridViewHolder.view);
        // Laying out the child at position 0 checks the title again. This covers a first layout
        // before any selection event, or a host that attached after the last selection.
        mGridViewHolder.getGridView().setOnChildLaidOutListener((parent, view, position, id) -> {
            if (position == 0) {
                showOrHideTitle();
            }
        });
        // Binds an adapter that was set before the view existed, and restores a kept selection.
        updateAdapter();
        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The host is told the view is ready only if a host is attached at this point.
        BrowseSupportFragment.FragmentHost host = mMainFragmentAdapter.getFragmentHost();
        if (host != null) {
            host.notifyViewCreated(mMainFragmentAdapter);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the holder makes later adapter, selection and transition calls skip the grid
        // until a new view is made. mSelectedPosition stays as it was.
        mGridViewHolder = null;
    }

    private void updateAdapter() {
        if (mGridViewHolder != null) {
            mGridPresenter.onBindViewHolder(mGridViewHolder, mAdapter);
            // With no earlier selection, the grid keeps its own starting position.
            if (mSelectedPosition != -1) {
                mGridViewHolder.getGridView().setSelectedPosition(mSelectedPosition);
            }
        }
    }
}
