// Stand-in for the maker's framework (not available): a drag tracker; no member of it is used.
package kairo.android.util;

public class DragTracker {
}
