// Stand-in for RenderCore (com.facebook.rendercore.primitives.LayoutBehavior): how a primitive measures itself.
package com.facebook.rendercore.primitives

interface LayoutBehavior
