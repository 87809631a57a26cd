package com.dorvirel.jackson.photoframe.other;

import java.util.Arrays;
import java.util.List;

/**
 * The text colour palette and the fourteen text gradients, in the order of the gradient buttons.
 */
public class ColorGradients {

    public static List<Integer> getColors() {
        return Arrays.asList(0xFF000000, 0xFFFFFFFF, 0xFFF44336, 0xFFE91E63, 0xFF9C27B0, 0xFF3F51B5, 0xFF2196F3,
                0xFF00BCD4, 0xFF009688, 0xFF4CAF50, 0xFFFFEB3B, 0xFFFF9800, 0xFF795548, 0xFF9E9E9E);
    }

    // rainbow
    public static int[] getGradient0() {
        return new int[]{0xFFFF0000, 0xFFFF7F00, 0xFFFFFF00, 0xFF00FF00, 0xFF0000FF, 0xFF4B0082, 0xFF9400D3};
    }

    // yellow, orange
    public static int[] getGradient1() {
        return new int[]{0xFFFFEB3B, 0xFFFF9800};
    }

    // red, blue
    public static int[] getGradient2() {
        return new int[]{0xFFF44336, 0xFF2196F3};
    }

    // orange, pink
    public static int[] getGradient3() {
        return new int[]{0xFFFF9800, 0xFFE91E63};
    }

    // teal, grey
    public static int[] getGradient4() {
        return new int[]{0xFF009688, 0xFF9E9E9E};
    }

    // cyan, blue
    public static int[] getGradient5() {
        return new int[]{0xFF00BCD4, 0xFF2196F3};
    }

    // yellow, green
    public static int[] getGradient6() {
        return new int[]{0xFFFFEB3B, 0xFF4CAF50};
    }

    // light blue, green
    public static int[] getGradient7() {
        return new int[]{0xFF03A9F4, 0xFF4CAF50};
    }

    // deep orange, blue grey
    public static int[] getGradient8() {
        return new int[]{0xFFFF5722, 0xFF607D8B};
    }

    // deep orange, purple
    public static int[] getGradient9() {
        return new int[]{0xFFFF5722, 0xFF9C27B0};
    }

    // teal, pink
    public static int[] getGradient10() {
        return new int[]{0xFF009688, 0xFFE91E63};
    }

    // purple, orange
    public static int[] getGradient11() {
        return new int[]{0xFF9C27B0, 0xFFFF9800};
    }

    // teal, light blue
    public static int[] getGradient12() {
        return new int[]{0xFF009688, 0xFF03A9F4};
    }

    // cyan, light green
    public static int[] getGradient13() {
        return new int[]{0xFF00BCD4, 0xFF8BC34A};
    }
}
