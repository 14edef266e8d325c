// Stand-in for RenderCore (com.facebook.rendercore.primitives.MountBehavior): how a primitive mounts its content.
package com.facebook.rendercore.primitives

interface MountBehavior<ContentType>
