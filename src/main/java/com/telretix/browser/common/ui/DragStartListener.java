/*
 * Starts a drag in DragGridView when a grid item is long-pressed, taking coordinates from the
 * touch-down event given at construction. It refuses the item titled 添加 and items above the first
 * visible one. Otherwise it records the item's size and touch offsets on the grid, snapshots the
 * item into a bitmap for startDrag, and hides the original cell.
 */
package com.telretix.browser.common.ui;

import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.TextView;

import com.telretix.browser.homepage.customlogo.LogoAdapter;
import com.ixnovel.browser.R;

class DragStartListener implements OnItemLongClickListener {
    
    @SuppressWarnings("hiding")
    DragStartListener(DragGridView gridView, MotionEvent event) {
        this.gridView = gridView;
        downEvent = event;
    }
    
    final DragGridView gridView;
    final MotionEvent downEvent;

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view,
            int position, long id) {
        int x = (int) downEvent.getX();
        int y = (int) downEvent.getY();

        gridView.itemCount = gridView.getCount();
        gridView.dragStartPosition = position;
        gridView.dragPosition = position;
        // "添加" item cannot be dragged
        if (((LogoAdapter) gridView.getAdapter()).getLogo(gridView.dragStartPosition).title
                .equals("添加")
                || gridView.dragPosition - gridView.getFirstVisiblePosition() < 0)
        {
            return false;
        }
        // Child indexes count from the first visible item, so position 12 with first visible 8 is
        // child 4.
        ViewGroup itemView = (ViewGroup) gridView.getChildAt(gridView.dragPosition
                - gridView.getFirstVisiblePosition());
        if (itemView == null)
            return false;

        // 设置选中效果
        TextView tv = (TextView) itemView.findViewById(R.id.tv_logo);
        tv.setSelected(true);
        tv.setEnabled(false);

        gridView.itemHeight = itemView.getHeight();
        gridView.itemWidth = itemView.getWidth();

        if (gridView.dragPosition == -1)
            return false;

        // dragPoint is the touch point inside the item, while dragOffset is the gap between screen
        // and view coordinates; for example, rawX 300 and x 100 give 200.
        gridView.dragPointX = gridView.downX
                - itemView.getLeft();
        gridView.dragPointY = gridView.downY
                - itemView.getTop();
        gridView.dragOffsetX = (int) (downEvent.getRawX() - x);
        gridView.dragOffsetY = (int) (downEvent.getRawY() - y);

        // Clearing the old cache first makes the snapshot show the current selected look.
        itemView.destroyDrawingCache();
        itemView.setDrawingCacheEnabled(true);
        Bitmap bitmap = Bitmap.createBitmap(itemView
                .getDrawingCache());
        gridView.startDrag(bitmap, (int) downEvent.getRawX(),
                (int) downEvent.getRawY());
        gridView.onDragStarted();
        itemView.setVisibility(View.INVISIBLE);
        gridView.isMoving = false;
        // Stops parent views from taking the following move events away from the drag.
        gridView.requestDisallowInterceptTouchEvent(true);
        // Returning true consumes the long press, so no item click follows it.
        return true;
    }
    
}
