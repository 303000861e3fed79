/*
 * Manifest of an on-demand archive, read from its info.json: a list of Resource entries, each with
 * a type, file name, size, timestamp and hash. OnDemandSyncOperation reads it after loading the
 * archive and saves one ResourceStamp per entry, keyed by getName. getName depends on the type:
 * asset entries keep their full file name, while resource entries drop their extension. Both
 * classes are value holders whose equals and hashCode cover every field.
 */
package jp.co.dalratix.omotenashiguidelib.assets;

import java.util.List;

import com.fasterxml.jackson.annotation.JsonProperty;

final class OnDemandInfo {

    public OnDemandInfo(@JsonProperty("resources") List<Resource> list) {
        this.resources = list;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof OnDemandInfo)) {
            return false;
        }
        OnDemandInfo onDemandInfo = (OnDemandInfo) obj;
        List<Resource> resources = getResources();
        List<Resource> resources2 = onDemandInfo.getResources();
        // Equality rests only on the resource list, compared in order.
        return resources == null ? resources2 == null : resources.equals(resources2);
    }

    public List<Resource> getResources() {
        return this.resources;
    }

    @Override
    public int hashCode() {
        List<Resource> resources = getResources();
        return (resources == null ? 43 : resources.hashCode()) + 59;
    }

    @Override
    public String toString() {
        return "OnDemandInfo(resources=" + getResources() + ")";
    }

    private final List<Resource> resources;

    public static final class Resource {
        public Resource(@JsonProperty("type") String type, @JsonProperty("filename") String filename, @JsonProperty("size") int size, @JsonProperty("timestamp") String timestamp, @JsonProperty("hash") String hash) {
            this.type = type;
            this.filename = filename;
            this.size = size;
            this.timestamp = timestamp;
            this.hash = hash;
        }

        @Override
        public boolean equals(Object obj) {
            if (obj == this) {
                return true;
            }
            if (!(obj instanceof Resource)) {
                return false;
            }
            Resource resource = (Resource) obj;
            // The size is compared first, as a primitive check before any string comparison.
            if (getSize() != resource.getSize()) {
                return false;
            }
            String type = getType();
            String type2 = resource.getType();
            if (type == null ? type2 != null : !type.equals(type2)) {
                return false;
            }
            String filename = getFilename();
            String filename2 = resource.getFilename();
            if (filename == null ? filename2 != null : !filename.equals(filename2)) {
                return false;
            }
            String timestamp = getTimestamp();
            String timestamp2 = resource.getTimestamp();
            if (timestamp == null ? timestamp2 != null : !timestamp.equals(timestamp2)) {
                return false;
            }
            String hash = getHash();
            String hash2 = resource.getHash();
            return hash == null ? hash2 == null : hash.equals(hash2);
        }

        public String getFilename() {
            return this.filename;
        }

        public String getHash() {
            return this.hash;
        }

        /**
         * Returns the name under which the resource's stamp is saved. An unknown or null type
         * string fails in getTypeAsEnum before the switch is reached.
         */
        public String getName() {
            switch (getTypeAsEnum()) {
                case asset:
                    // Assets keep the file name unchanged, including any dots and directories.
                    return this.filename;
                case resource: {
                    // resources are named by their file name without the extension
                    String filename = this.filename;
                    if (filename == null) {
                        return null;
                    }
                    // Scans every character, and any NUL character aborts with
                    // IllegalArgumentException instead of yielding a name.
                    int length = filename.length();
                    for (int i = 0; i < length; i++) {
                        if (filename.charAt(i) == '\0') {
                            throw new IllegalArgumentException("Null byte present in file/path name. There are no known legitimate use cases for such data, but several injection attacks may use it");
                        }
                    }
                    // Examples: "strings.json" gives "strings". In "v1.2/strings" the last dot is
                    // at 2 and the last slash at 4, so the dot is ignored and the whole name is
                    // returned. Names without a dot, such as "name", are returned as they are. In
                    // "a.b.c" only the last dot counts, giving "a.b".
                    int extensionIndex = filename.lastIndexOf('.');
                    // a dot inside a directory part is not an extension
                    if (Math.max(filename.lastIndexOf('/'), filename.lastIndexOf('\\')) > extensionIndex) {
                        extensionIndex = -1;
                    }
                    if (extensionIndex == -1) {
                        return filename;
                    }
                    return filename.substring(0, extensionIndex);
                }
                default:
                    // No current constant reaches this branch, since the enum has only resource
                    // and asset.
                    throw new RuntimeException();
            }
        }

        public int getSize() {
            return this.size;
        }

        public String getTimestamp() {
            return this.timestamp;
        }

        public String getType() {
            return this.type;
        }

        public Type getTypeAsEnum() {
            // Enum.valueOf needs an exact, case-sensitive match with "resource" or "asset". Any
            // other text throws IllegalArgumentException, and a null type throws
            // NullPointerException.
            return Type.valueOf(this.type);
        }

        @Override
        public int hashCode() {
            // Starts from size+59, then folds in type, filename, timestamp and hash with
            // multiplier 59, using 43 for each null. With size 0 and all strings null the steps
            // are 59, 3524, 207959, 12269624 and 723907859.
            int size = getSize() + 59;
            String type = getType();
            int hashCode = (size * 59) + (type == null ? 43 : type.hashCode());
            String filename = getFilename();
            int hashCode2 = (hashCode * 59) + (filename == null ? 43 : filename.hashCode());
            String timestamp = getTimestamp();
            int hashCode3 = (hashCode2 * 59) + (timestamp == null ? 43 : timestamp.hashCode());
            String hash = getHash();
            return (hashCode3 * 59) + (hash == null ? 43 : hash.hashCode());
        }

        @Override
        public String toString() {
            return "OnDemandInfo.Resource(type=" + getType() + ", filename=" + getFilename() + ", size=" + getSize() + ", timestamp=" + getTimestamp() + ", hash=" + getHash() + ")";
        }

        private final String filename;
        private final String hash;
        private final int size;
        private final String timestamp;
        private final String type;

        /**
         * The constant names match the JSON type strings exactly, in lowercase, because
         * getTypeAsEnum maps them with valueOf.
         */
        public enum Type {
            resource,
            asset
        }
    }
}
