/*
 * Holds a title resource id and a value, both zero by default.
 */
package app.billing;

public final class Item{
    public int titleRes;
    public int value;

    public Item(int titleRes, int value){
        this.titleRes = titleRes;
        this.value = value;
    }

    public Item(){
    }
}
