package lookup;

import java.util.HashMap;
import java.util.List;

import unnamed.AreaHotspot;
import unnamed.MapCacheManager;
import unnamed.PointHotspot;
import unnamed.SvgTileRenderer;

/**
 * Finds the station under a point of the SVG map, through the grid cells of the renderer that
 * MapCacheManager keeps: station shapes first, then text labels, first in the tapped cell, then in
 * the eight cells around it.
 */
public final class StationHitIndex {
    private static StationHitIndex instance;

    private StationHitIndex() {
    }

    public static synchronized StationHitIndex getInstance() {
        if (instance == null) {
            instance = new StationHitIndex();
        }
        return instance;
    }

    /** The label of the shape or text at x, y in map units; null when nothing is there. */
    public final String findStationAt(int x, int y) {
        SvgTileRenderer renderer = MapCacheManager.cache;
        if (renderer == null) {
            return null;
        }
        int[] grid = SvgTileRenderer.gridCells;
        int cellX = Math.min(x / renderer.cellWidth, grid[0] - 1);
        int cellY = Math.min(y / renderer.cellHeight, grid[1] - 1);
        String name = find(renderer.cellShapes, cellX + "_" + cellY, x, y);
        if (name == null) {
            name = find(renderer.cellTexts, cellX + "_" + cellY, x, y);
        }
        for (int i = 0; i < 9 && name == null; i++) {
            int nx = cellX + i / 3 - 1;
            int ny = cellY + i % 3 - 1;
            if (i != 4 && nx >= 0 && ny >= 0 && nx < grid[0] && ny < grid[1]) {
                name = find(renderer.cellShapes, nx + "_" + ny, x, y);
            }
        }
        for (int i = 0; i < 9 && name == null; i++) {
            int nx = cellX + i / 3 - 1;
            int ny = cellY + i % 3 - 1;
            if (i != 4 && nx >= 0 && ny >= 0 && nx < grid[0] && ny < grid[1]) {
                name = find(renderer.cellTexts, nx + "_" + ny, x, y);
            }
        }
        return name;
    }

    private static String find(HashMap cells, String key, int x, int y) {
        if (cells == null || !cells.containsKey(key)) {
            return null;
        }
        for (Object hotspot : (List) cells.get(key)) {
            if (((PointHotspot) hotspot).contains(x, y)) {
                return ((PointHotspot) hotspot).getName();
            }
        }
        return null;
    }
}
