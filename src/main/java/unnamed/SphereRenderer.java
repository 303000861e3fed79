/*
 * Prepares spherical video rendering. For each frame about to render, it records the frame's
 * position, and when the projection data or stereo mode changes it parses a projection mesh or
 * builds a default sphere. Positions and meshes are queued by presentation time. Motion transforms
 * go into the drawer's queue, onReset clears those queues and marks a frame as pending, and
 * initSurfaceTexture sets up GL state, an external texture and the SurfaceTexture bound to it.
 */
package unnamed;

import android.graphics.SurfaceTexture;
import android.media.MediaFormat;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicBoolean;

public final class SphereRenderer implements FrameMetadataListener, MotionListener {
    public final ToStringHelper drawer = new ToStringHelper((byte) 5);
    public final AtomicBoolean isReady = new AtomicBoolean();
    public final float[] projectionMatrix = new float[16];
    public final ProjectionRenderer projectionHelper = new ProjectionRenderer();
    public final AtomicBoolean pendingFrame = new AtomicBoolean(true);
    public final TimedQueue timestampedPosition = new TimedQueue();
    public final float[] viewMatrix = new float[16];
    public int stereoMode = -1;
    public final TimedQueue timestampedModel = new TimedQueue();
    public int textureId;
    public byte[] projectionData;
    public SurfaceTexture surfaceTexture;

    @Override
    public final void onFrameAboutToRender(long positionsUs, long presentationUs, androidx.media3.common.b format, MediaFormat mediaFormat) {
        // The position is queued for every frame, even when the projection is unchanged and no new
        // mesh follows.
        this.timestampedPosition.add(presentationUs, positionsUs);
        byte[] projectionData = format.B;
        int stereoMode = format.C;
        byte[] oldProjectionData = this.projectionData;
        int oldStereoMode = this.stereoMode;
        this.projectionData = projectionData;
        // -1 is treated as mode 0, so the first frame after construction (stereoMode starts at -1)
        // always counts as a change.
        if (stereoMode == -1) {
            stereoMode = 0;
        }
        this.stereoMode = stereoMode;
        // Identical data and mode queue no new mesh.
        if (oldStereoMode == stereoMode && Arrays.equals(oldProjectionData, projectionData)) {
            return;
        }
        byte[] data = this.projectionData;
        Projection mesh = null;
        if (data != null) {
            int mode = this.stereoMode;
            ByteParser parser = new ByteParser(data);
            ArrayList meshes;
            parse: {
                try {
                    // Skips the 4-byte size field to read the box type, then rewinds so the parser
                    // sees the box from its start.
                    parser.skip(4);
                    int boxType = parser.readInt();
                    parser.setPosition(0);
                    // Box types: 'proj', 'ytmp' and 'mshp'.
                    if (boxType != 1886547818) {
                        meshes = MeshParser.parse(parser);
                    } else {
                        // Inside the container the 8-byte header is skipped, and the child boxes
                        // are walked using their size fields.
                        parser.skip(8);
                        int position = parser.position;
                        int limit = parser.limit;
                        int childEnd;
                        for (; position < limit; position = childEnd) {
                            childEnd = parser.readInt() + position;
                            // A child end at or before its start, or past the limit, ends the walk
                            // with no mesh.
                            if (childEnd <= position || childEnd > limit) {
                                break;
                            }
                            int childType = parser.readInt();
                            if (childType == 2037673328 || childType == 1836279920) {
                                // The limit is narrowed to the child so the parser cannot read
                                // past it.
                                parser.setLimit(childEnd);
                                meshes = MeshParser.parse(parser);
                                break parse;
                            }
                            parser.setPosition(childEnd);
                        }
                        meshes = null;
                    }
                } catch (ArrayIndexOutOfBoundsException e) {
                    // Data that runs off the end of the array yields no meshes instead of an
                    // exception.
                    meshes = null;
                }
            }
            if (meshes != null) {
                int size = meshes.size();
                // A single mesh is used for both parts of the projection; two meshes are used in
                // order; any other count leaves mesh null, which triggers the fallback.
                if (size != 1) {
                    if (size == 2) {
                        mesh = new Projection((ProjectionMesh) meshes.get(0), (ProjectionMesh) meshes.get(1), mode);
                    }
                } else {
                    ProjectionMesh single = (ProjectionMesh) meshes.get(0);
                    mesh = new Projection(single, single, mode);
                }
            }
        }
        if (mesh == null || !ProjectionRenderer.isSupported(mesh)) {
            // Fall back to an equirectangular sphere.
            int mode = this.stereoMode;
            float verticalFov = (float) Math.toRadians(180.0);
            float horizontalFov = (float) Math.toRadians(360.0);
            // The sphere is split into 36 latitude bands of 5 degrees and 72 longitude steps of 5
            // degrees, which gives 73 columns per band.
            float latStep = verticalFov / 36.0F;
            float lonStep = horizontalFov / 72.0F;
            // Each band emits 73 columns times 2 vertices plus 2 repeated ones, 148 vertices in
            // all; 36 bands give 5328 vertices, so 15984 floats for xyz and 10656 for uv.
            float[] vertices = new float[15984];
            float[] texCoords = new float[10656];
            int vOffset = 0;
            int tOffset = 0;
            int nextRow;
            for (int row = 0; row < 36; row = nextRow) {
                float halfFov = verticalFov / 2.0F;
                float lowerLat = row * latStep - halfFov;
                nextRow = row + 1;
                float upperLat = nextRow * latStep - halfFov;
                for (int col = 0; col < 73; col++) {
                    for (int side = 0; side < 2; side++) {
                        float lat = side == 0 ? lowerLat : upperLat;
                        float lon;
                        // phi is lon plus pi minus half the 360-degree span, so it runs from about
                        // 0 to 2 pi; every point lies at radius 50.
                        double phi = (lon = col * lonStep) + 3.1415927F - horizontalFov / 2.0F;
                        double sinPhi = Math.sin(phi) * 50.0;
                        double theta = lat;
                        vertices[vOffset] = -(float) (Math.cos(theta) * sinPhi);
                        vertices[vOffset + 1] = (float) (Math.sin(theta) * 50.0);
                        int nextV = vOffset + 3;
                        double cosPhi = Math.cos(phi) * 50.0;
                        vertices[vOffset + 2] = (float) (Math.cos(theta) * cosPhi);
                        texCoords[tOffset] = lon / horizontalFov;
                        int nextT = tOffset + 2;
                        // v runs from 0 at the lowest latitude to 1 at the top; for row 0 the
                        // upper vertex gets 1/36.
                        texCoords[tOffset + 1] = (row + side) * latStep / verticalFov;
                        if (col == 0 && side == 0 || col == 72 && side == 1) {
                            // Repeat the first and last vertex of each strip.
                            System.arraycopy(vertices, vOffset, vertices, nextV, 3);
                            // A repeated vertex advances the offsets by the space of two vertices.
                            vOffset += 6;
                            System.arraycopy(texCoords, tOffset, texCoords, nextT, 2);
                            tOffset += 4;
                        } else {
                            vOffset = nextV;
                            tOffset = nextT;
                        }
                    }
                }
            }
            TimedQueue positions = new TimedQueue(0, vertices, texCoords, 1);
            ProjectionMesh sphere = new ProjectionMesh(positions);
            mesh = new Projection(sphere, sphere, mode);
        }
        // The mesh is queued under the same presentation time as the position recorded above.
        this.timestampedModel.add(presentationUs, mesh);
    }

    @Override
    public final void onReset() {
        this.timestampedPosition.clear();
        ToStringHelper drawer = this.drawer;
        ((TimedQueue) drawer.motionQueue).clear();
        drawer.ready = false;
        this.pendingFrame.set(true);
    }

    @Override
    public final void onMotion(long timestamp, float[] eglTransform) {
        ((TimedQueue) this.drawer.motionQueue).add(timestamp, eglTransform);
    }

    /**
     * Must run on a thread with a current GL context, because it issues GLES20 calls.
     */
    public final SurfaceTexture initSurfaceTexture() {
        try {
            GLES20.glClearColor(0.5F, 0.5F, 0.5F, 1.0F);
            ImageLoader.checkGlError();

            this.projectionHelper.init();
            ImageLoader.checkGlError();

            int[] texture = new int[1];
            GLES20.glGenTextures(1, texture, 0);
            ImageLoader.checkGlError();
            int textureId = texture[0];
            ImageLoader.bindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureId);
            this.textureId = textureId;
        } catch (GlException e) {
            AwaitAllKt.logError("SceneRenderer", "Failed to initialize the renderer", e);
        }

        this.surfaceTexture = new SurfaceTexture(this.textureId);
        // Frame-available events go to SurfaceFrameListener, which holds this renderer.
        surfaceTexture.setOnFrameAvailableListener(new SurfaceFrameListener(this));

        return this.surfaceTexture;
    }
}
