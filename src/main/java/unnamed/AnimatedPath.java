/*
 * Holds a named vector path as an array of PathSegment objects and updates it so that segments are
 * reused when the new data has the same shape. setPathData replaces the array with fresh copies
 * only when the length, a segment type or a parameter count differs. Otherwise it overwrites the
 * values in place.
 */
package unnamed;

public abstract class AnimatedPath extends VectorElement {
    public PathSegment[] pathData = null;
    public String pathName;
    public int flags = 0;

    public AnimatedPath() {
    }

    /**
     * Makes a deep copy: each segment is copied, so edits to this path do not reach the source.
     * flags is not copied and stays 0.
     */
    public AnimatedPath(AnimatedPath pathAnimator) {
        pathName = pathAnimator.pathName;
        pathData = new PathSegment[pathAnimator.pathData.length];

        for (int i = 0; i < pathAnimator.pathData.length; i++) {
            pathData[i] = new PathSegment(pathAnimator.pathData[i]);
        }
    }

    public PathSegment[] getPathData() {
        return pathData;
    }

    public String getPathName() {
        return pathName;
    }

    public void setPathData(PathSegment[] nodes) {
        if (pathData == null || nodes == null || pathData.length != nodes.length) {
            pathData = new PathSegment[nodes.length];

            for (int i = 0; i < nodes.length; i++) {
                pathData[i] = new PathSegment(nodes[i]);
            }
        } else {
            for (int i = 0; i < pathData.length; i++) {
                // For example, three segments where one has 4 parameters against a new 6 cause the
                // whole array to be replaced.
                if (pathData[i].type != nodes[i].type
                        || pathData[i].params.length != nodes[i].params.length) {
                    pathData = new PathSegment[nodes.length];
                    for (int j = 0; j < nodes.length; j++) {
                        pathData[j] = new PathSegment(nodes[j]);
                    }
                    return;
                }
            }

            // The in-place path keeps the existing segment objects, so anyone holding them sees
            // the new values.
            PathSegment[] current = pathData;

            for (int i = 0; i < nodes.length; i++) {
                current[i].type = nodes[i].type;

                for (int j = 0; j < nodes[i].params.length; j++) {
                    current[i].params[j] = nodes[i].params[j];
                }
            }
        }
    }
}
