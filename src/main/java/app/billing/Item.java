package app.billing;

import android.view.View;

import list.ItemHolder;

public final class Item{
    public int left;
    public int top;

    public Item(int left, int top){
        this.left = left;
        this.top = top;
    }

    /**
     * Captures the view's left and top at this moment. Right and bottom are read but not kept.
     */
    public void readFrom(ItemHolder holder){
        View localView = holder.itemView;
        this.left = localView.getLeft();
        this.top = localView.getTop();
        localView.getRight();
        localView.getBottom();
    }

    public Item(){
    }
}
