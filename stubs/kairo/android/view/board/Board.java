// Stand-in for the maker's framework (not available): a board; no member of it is used.
package kairo.android.view.board;

public class Board {
}
