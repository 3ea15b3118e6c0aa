// Stand-in for a library internal (decompiled code that no job reaches); members as the code calls them.
package app.prefs;

public class ListChoiceDialog {
    public int clickedIndex, clickedButton;
}
