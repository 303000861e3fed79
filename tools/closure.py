#!/usr/bin/env python3
"""Flatten the dependency closure of the given roots with Gradle's rule (highest version wins)
and print one line per artifact: group:artifact:version:packaging.
POMs come from the local repository; missing ones are fetched with mvn dependency:get."""
import sys, re, subprocess, os
from concurrent.futures import ThreadPoolExecutor
home = os.path.expanduser("~/.m2/repository")
def path(g, a, v): return f"{home}/{g.replace('.', '/')}/{a}/{v}/{a}-{v}.pom"
def fetch(gav):
    g, a, v = gav
    if not os.path.exists(path(g, a, v)):
        subprocess.run(["mvn", "-q", "-B", "dependency:get", f"-Dartifact={g}:{a}:{v}:pom", "-Dtransitive=false"],
                       stdout=subprocess.DEVNULL, stderr=subprocess.DEVNULL)
    return os.path.exists(path(g, a, v))
def tag(x, t):
    m = re.search(rf"<{t}>\s*(.*?)\s*</{t}>", x, re.S); return m.group(1) if m else None
def parse(g, a, v):
    t = open(path(g, a, v)).read()
    t = re.sub(r"<dependencyManagement>.*?</dependencyManagement>", "", t, flags=re.S)
    t = re.sub(r"<!--.*?-->", "", t, flags=re.S)
    pk = tag(re.sub(r"<dependencies>.*", "", t, flags=re.S), "packaging") or "jar"
    out = []
    for d in re.findall(r"<dependency>(.*?)</dependency>", t, re.S):
        sc = tag(d, "scope") or "compile"
        if sc in ("test", "provided", "system", "import") or (tag(d, "optional") == "true"): continue
        vv = tag(d, "version")
        if not vv: continue
        vv = vv.strip("[]()").split(",")[0]
        out.append((tag(d, "groupId"), tag(d, "artifactId"), vv))
    return pk, out
def vkey(v): return [int(x) if x.isdigit() else -1 for x in re.split(r"[.-]", v)]
STOP = ("org.jetbrains.kotlin",)   # the pom pins kotlin-stdlib itself
# Gradle aligns these through module metadata (version constraints) that POMs lack
GROUPS = ("androidx.lifecycle", "androidx.room", "androidx.sqlite", "androidx.work", "androidx.navigationevent",
          "androidx.savedstate", "androidx.activity", "androidx.fragment", "androidx.emoji2", "androidx.compose.runtime")
def family(g, a): return (g, "*") if g in GROUPS else (g, re.sub(r"-(ktx|android|jvm)$", "", a))
# arguments: g:a:v roots; =g:a:v forces that version (also downwards); -g:a drops an artifact (not served)
roots = [tuple(r.split(":")) for r in sys.argv[1:] if r[0] not in "=-"]
force = {tuple(r[1:].split(":")[:2]): r[1:].split(":")[2] for r in sys.argv[1:] if r[0] == "="}
drop = {tuple(r[1:].split(":")) for r in sys.argv[1:] if r[0] == "-"}
ex = ThreadPoolExecutor(8)
def resolve(roots):
  best, pack, missing = {}, {}, []
  todo = list(roots)
  if True:
    while todo:
        layer = []
        for g, a, v in todo:
            if (g, a) in drop: continue
            v = force.get((g, a), v)
            if (g, a) in best and vkey(best[(g, a)]) >= vkey(v): continue
            best[(g, a)] = v; layer.append((g, a, v))
        todo = []
        ok = list(ex.map(fetch, layer))
        for (g, a, v), o in zip(layer, ok):
            if not o: missing.append(f"{g}:{a}:{v}"); continue
            pk, ds = parse(g, a, v); pack[(g, a, v)] = pk
            if g in STOP: continue
            todo += ds
  return best, pack, missing
while True:
    best, pack, missing = resolve(roots)
    top = {}
    for (g, a), v in best.items():
        f = family(g, a)
        if f not in top or vkey(v) > vkey(top[f]): top[f] = v
    bump = [(g, a, top[family(g, a)]) for (g, a), v in best.items()
            if v != top[family(g, a)] and not g.startswith("org.") and fetch((g, a, top[family(g, a)]))]
    if not bump: break
    roots += bump
for (g, a), v in sorted(best.items()):
    print(f"{g}:{a}:{v}:{pack.get((g, a, v), 'MISSING')}")
for m in missing: print("MISSING-POM", m, file=sys.stderr)
