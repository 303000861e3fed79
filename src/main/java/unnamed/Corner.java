/*
 * Models a corner shape as its edge list, a vertex and a center kept as packed long offsets, and a
 * convex flag. transform returns a new Corner built from each edge's own transform and from both
 * offsets mapped by RouteFormatter.transformOffset, with convex carried over unchanged.
 */
package unnamed;

import java.util.List;

import kotlin.collections.CollectionsKt;

public final class Corner
extends Shape {
    public final long vertex;
    public final long center;
    public final boolean convex;

    @Override
    public final Shape transform(MultiRoleHolder2 matrix3) {
        List list = CollectionsKt.createListBuilder();
        List edges = this.edges;
        int size = edges.size();
        for (int i = 0; i < size; i++) {
            list.add(((Edge) edges.get(i)).transform(matrix3));
        }
        // Edges are transformed in list order into a new list, so the returned Corner keeps this
        // corner's edge order.
        List transformed = CollectionsKt.build(list);
        long vertexOffset = RouteFormatter.transformOffset(this.vertex, matrix3);
        long centerOffset = RouteFormatter.transformOffset(this.center, matrix3);
        return new Corner(transformed, vertexOffset, centerOffset, this.convex);
    }

    @Override
    public final String toString() {
        return "Corner: vertex=" + PackedOffset.format(this.vertex) + ", center=" + PackedOffset.format(this.center) + ", convex=" + this.convex;
    }

    public Corner(List list, long vertex, long center, boolean convex) {
        super(list);
        this.vertex = vertex;
        this.center = center;
        this.convex = convex;
    }
}
