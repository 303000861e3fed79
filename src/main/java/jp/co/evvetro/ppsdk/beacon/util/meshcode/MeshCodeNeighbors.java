/*
 * Lists nine mesh codes at one level. The first is the code containing the point, then come the
 * eight around it, found by stepping a copied MeshCode once north and then clockwise around the
 * centre.
 */
package jp.co.evvetro.ppsdk.beacon.util.meshcode;

import java.util.ArrayList;

public abstract class MeshCodeNeighbors {

    public static ArrayList<String> neighborMeshCodes(int mesh, double lat, double lon) {
        ArrayList<String> meshCodes = new ArrayList<>();

        final MeshCode meshObj = new MeshCode(lat, lon);
        meshCodes.add(meshObj.format(mesh));

        // The walk uses a copy whose first three cells are new MeshCodeLatLon objects, so moving
        // it leaves meshObj's cell objects unchanged. meshObj must hold at least three cells.
        final MeshCode topLeft = new MeshCode(lat, lon);
        topLeft.cells = new ArrayList<>();
        topLeft.cells.add(MeshCodeLatLon.copyOf(meshObj.cells.get(0)));
        topLeft.cells.add(MeshCodeLatLon.copyOf(meshObj.cells.get(1)));
        topLeft.cells.add(MeshCodeLatLon.copyOf(meshObj.cells.get(2)));
        topLeft.south = meshObj.south;
        topLeft.west = meshObj.west;

        // top
        final MeshCode current = topLeft.move(mesh, Direction.NORTH);
        // Later move results are dropped, so the walk depends on move changing current in place.
        // The positions go N, NE, E, SE, S, SW, W, NW relative to the centre.
        meshCodes.add(current.format(mesh));
        // top right
        current.move(mesh, Direction.EAST);
        meshCodes.add(current.format(mesh));
        // right
        current.move(mesh, Direction.SOUTH);
        meshCodes.add(current.format(mesh));
        // right bottom
        current.move(mesh, Direction.SOUTH);
        meshCodes.add(current.format(mesh));
        // bottom
        current.move(mesh, Direction.WEST);
        meshCodes.add(current.format(mesh));
        // bottom left
        current.move(mesh, Direction.WEST);
        meshCodes.add(current.format(mesh));
        // left
        current.move(mesh, Direction.NORTH);
        meshCodes.add(current.format(mesh));
        // left top
        current.move(mesh, Direction.NORTH);
        meshCodes.add(current.format(mesh));

        return meshCodes;
    }
}
