#!/usr/bin/env python3
"""closure.py output -> <dependency> elements: every artifact declared directly, at the flattened version,
with all its own dependencies excluded (so no POM without <type>aar</type> and no nearest-wins can interfere)."""
import sys
for line in open(sys.argv[1]):
    g, a, v, p = line.strip().split(":")
    if g == "org.jetbrains.kotlin" and a in ("kotlin-stdlib", "kotlin-stdlib-jdk8", "kotlin-stdlib-jdk7"): v = "${kotlin.version}"
    if g == "org.jetbrains.kotlin" and a == "kotlin-stdlib-common": continue   # empty since Kotlin 1.9.20
    t = "<type>aar</type>" if p == "aar" else ""
    print(f"    <dependency><groupId>{g}</groupId><artifactId>{a}</artifactId><version>{v}</version>{t}"
          f"<exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions></dependency>")
