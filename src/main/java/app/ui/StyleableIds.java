package app.ui;

/**
 * Holds six fixed int arrays of attribute resource ids as public constants; emptyAttrs has no
 * entries. Only the references are final, so callers must not write into the arrays.
 */
public final class StyleableIds {
    public static final int[] ratingBarAttrs = {2130968722, 2130968723, 2130968724, 2130968725, 2130968726};
    public static final int[] shapeAttrs = {2130968936, 2130968937, 2130968938, 2130968939, 2130968940, 2130968941, 2130968942, 2130968943};
    public static final int[] sliderAttrs = {2130968758, 2130968759, 2130968760, 2130968761, 2130969385};
    public static final int[] emptyAttrs = new int[0];
    public static final int[] toolbarAttrs = {2130968679, 2130968680, 2130968699, 2130969429, 2130969431};
    public static final int[] textAttrs = {2130968900, 2130969001, 2130969010, 2130969331, 2130969340, 2130969343, 2130969421};
}
