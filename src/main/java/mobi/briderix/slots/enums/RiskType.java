/*
 * The risk game kinds, matching the greater and color risk screens, plus NONE.
 */
package mobi.briderix.slots.enums;

public enum RiskType {
    GREATER, COLOR, NONE
}
