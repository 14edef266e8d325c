/*
 * One node of a parsed method-timing stack: method id, depth, accumulated cost and a call count
 * starting at 1; toString prints depth,id,count,cost.
 */
package com.wp.apm.evilMethod.items;

/**
 * 方法耗时栈详细数据结构
 */
public class MethodItem {
    // 方法ID
    public int methodId;
    // 消耗总时间
    public int totalCost;
    // 调用次数
    public int count = 1;
    // 深度
    public int depth;

    public MethodItem(int id, int totalCost, int depth) {
        this.methodId = id;
        this.totalCost = totalCost;
        this.depth = depth;
    }

    @Override
    public String toString() {
        return depth + "," + methodId + "," + count + "," + totalCost;
    }

    /**
     * 记录总耗时
     *
     * @param cost
     */
    public void addCost(long cost) {
        // Example: an item with cost 12 and count 1 becomes cost 20, count 2 after addCost(8).
        count++;
        totalCost += (int) cost;
    }
}
