package unnamed;

import java.io.File;

import javax.xml.parsers.SAXParserFactory;

/**
 * Background work of the SVG route map. Kind 3 prepares MapCacheManager's picture of the current
 * area: state 1 while it runs; the elements come from the area's point cache file when there is
 * one, otherwise from parsing the SVG file MapCacheManager.cachedName (and the cache file is
 * written); then the picture is built. State 2 when the picture is ready, 3 when it failed.
 * An interrupt (DismissInterruptListener) leaves the state to the one who interrupted.
 */
public final class MapPreloadTask implements Runnable {
    public final byte kind;

    public MapPreloadTask(byte kind) {
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 3:
                preload();
                break;
            default:
                break;
        }
    }

    private static void preload() {
        MapCacheManager.state = 1;
        try {
            SvgTileRenderer renderer = MapCacheManager.cache;
            int areaId = MapCacheManager.cacheVersion;
            if (!renderer.load(areaId)) {
                AppUtils3.pendingState = renderer;
                // SvgParseHandler matches on the local name, which only a namespace-aware parser gives.
                SAXParserFactory factory = SAXParserFactory.newInstance();
                factory.setNamespaceAware(true);
                factory.newSAXParser().parse(new File(MapCacheManager.cachedName), new SvgParseHandler());
                renderer.save(areaId);
            }
            if (Thread.currentThread().isInterrupted()) {
                return;
            }
            renderer.buildPicture();
            MapCacheManager.cachedPicture = renderer.picture;
            MapCacheManager.state = 2;
        } catch (Exception e) {
            AppHelper.logException(e);
            MapCacheManager.state = 3;
        }
    }
}
