/*
 * Vertical placement choices: top, center or bottom.
 */
package mobi.briderix.slots.ui.tools;

public enum VAlignment {
    TOP, CENTER, BOTTOM
}
