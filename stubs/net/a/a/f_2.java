package net.a.a;

/**
 * Stand-in for the QuickAction popup library's OnActionItemClickListener (obfuscated names kept):
 * called with the popup, the row's position and its action id.
 */
public interface f_2 {
    void a(d_2 source, int position, int actionId);
}
