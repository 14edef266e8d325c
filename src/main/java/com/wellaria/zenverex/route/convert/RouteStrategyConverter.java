package com.wellaria.zenverex.route.convert;

public class RouteStrategyConverter {
    /**
     * [0] 是否需要躲避拥堵 {@code true}
     * [1] 是否需要避让货车 {@code false}
     * [2] 是否需要不走高速 {@code false}
     * [3] 是否需要避让收费 {@code false}
     */
    public static int toStrategyCode(boolean[] strategy) {
        // A null array or a wrong length gives 1, the same code as all flags false. Only the first
        // true flag counts: {false, true, true, false} gives 1.
        if (strategy == null || strategy.length != 4) {
            // 默认
            return 1;
        }

        boolean catchJam = strategy[0];
        boolean avoidHeavy = strategy[1];
        boolean noHighway = strategy[2];
        boolean noFee = strategy[3];

        // 优先级：躲避拥堵 > 避让货车 > 不走高速 > 避让收费
        if (catchJam) {
            // 躲避拥堵
            return 0;
        } else if (avoidHeavy) {
            // 避让货车
            return 1;
        } else if (noHighway) {
            // 不走高速
            return 6;
        }else if (noFee) {
            // 避让收费
            return 4;
        } else {
            //默认
            return 1;
        }
    }
}
