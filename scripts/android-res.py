#!/usr/bin/env python3
"""Unpacks the AARs that Maven copied to <target>/aars and runs aapt (v1) over the app's and their resources.

Usage (run from the project root by maven-antrun at generate-sources):
    python3 scripts/android-res.py <target dir> <generated R sources dir>

- each AAR's classes.jar and libs/*.jar are extracted into <target>/classes (so they are on every class path);
- its res/ is copied to <target>/aar-res/<name>/res, rewriting the aapt2-only syntax aapt v1 rejects;
- aapt writes R.java for the app package and for each AAR package with a non-empty R.txt to the R dir,
  and the linked resources to <target>/resources.ap_ (for Robolectric).
"""
import io, os, re, shutil, subprocess, sys, zipfile

APP_PACKAGE = "com.elnora.indian.food.recipes"
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"

target, r_dir = (os.path.abspath(a) for a in sys.argv[1:3])
aar_dir, res_root, classes = (os.path.join(target, d) for d in ("aars", "aar-res", "classes"))
aars = sorted(f for f in os.listdir(aar_dir) if f.endswith(".aar")) if os.path.isdir(aar_dir) else []

ID_TAG = re.compile(r"<id(\s[^>]*?)/>")
ANDROID_ATTR = re.compile(r'<attr\s[^>]*name="android:[^>]*>')
FORMAT = re.compile(r'\s+format="[^"]*"')
PERCENT_DIMEN = re.compile(r'<dimen(\s[^>]*)>([^<]*%)</dimen>')


def rewrite(folder, text):
    if folder.startswith("values"):
        text = ID_TAG.sub(r'<item type="id"\1/>', text)
        text = ANDROID_ATTR.sub(lambda m: FORMAT.sub("", m.group(0)), text)
        return PERCENT_DIMEN.sub(r'<item type="dimen" format="fraction"\1>\2</item>', text)
    return text.replace('"@id/', '"@+id/')


def jar_into_classes(data):
    with zipfile.ZipFile(io.BytesIO(data)) as jar:
        for entry in jar.infolist():
            name = entry.filename
            if entry.is_dir() or name.endswith("module-info.class") or name.upper().startswith("META-INF/MANIFEST"):
                continue
            out = os.path.join(classes, name)
            os.makedirs(os.path.dirname(out), exist_ok=True)
            with open(out, "wb") as f:
                f.write(jar.read(entry))


def unpack(aar, dest):
    package, has_r = None, False
    shutil.rmtree(dest, ignore_errors=True)
    os.makedirs(dest)
    with zipfile.ZipFile(os.path.join(aar_dir, aar)) as z:
        for entry in z.infolist():
            name = entry.filename
            if entry.is_dir():
                continue
            if name == "classes.jar" or (name.startswith("libs/") and name.endswith(".jar")):
                jar_into_classes(z.read(entry))
            elif name == "R.txt" and entry.file_size:  # an empty R.txt: the library uses no R class
                has_r = True
            elif name == "AndroidManifest.xml":
                m = re.search(r'package="([^"]+)"', z.read(entry).decode("utf-8"))
                package = m and m.group(1)
            elif name.startswith("res/"):
                out = os.path.join(dest, name)
                os.makedirs(os.path.dirname(out), exist_ok=True)
                data = z.read(entry)
                if name.endswith(".xml"):
                    data = rewrite(name.split("/")[1], data.decode("utf-8")).encode("utf-8")
                with open(out, "wb") as f:
                    f.write(data)
    with open(os.path.join(dest, "package"), "w") as f:
        f.write(package if package and has_r else "")


packages, res_dirs = [], []
for aar in aars:
    dest = os.path.join(res_root, aar[:-4])
    stamp = os.path.join(dest, "package")
    if not os.path.exists(stamp) or os.path.getmtime(stamp) < os.path.getmtime(os.path.join(aar_dir, aar)):
        unpack(aar, dest)
    package = open(stamp).read().strip()
    if package and package != APP_PACKAGE and package not in packages:
        packages.append(package)
    if os.path.isdir(os.path.join(dest, "res")):
        res_dirs.append(os.path.join(dest, "res"))

cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "-M", "src/main/AndroidManifest.xml"]
for res in ["src/main/res"] + res_dirs:
    if os.path.isdir(res):
        cmd += ["-S", res]
if os.path.isdir("src/main/assets"):
    cmd += ["-A", "src/main/assets"]
fresh = r_dir + ".new"
shutil.rmtree(fresh, ignore_errors=True)
os.makedirs(fresh)
cmd += ["-I", FRAMEWORK, "-J", fresh, "--extra-packages", ":".join(packages),
        "-F", os.path.join(target, "resources.ap_")]
print("android-res: %d AARs, aapt with %d res dirs, %d extra packages" % (len(aars), cmd.count("-S"), len(packages)))
if subprocess.call(cmd):
    sys.exit(1)
# Replace only R files whose text changed, so javac and kotlinc see unchanged sources as up to date.
shutil.rmtree(r_dir + ".old", ignore_errors=True)
if os.path.isdir(r_dir):
    for top, _, files in os.walk(fresh):
        for name in files:
            new, old = os.path.join(top, name), os.path.join(r_dir, os.path.relpath(top, fresh), name)
            if os.path.exists(old) and open(old, "rb").read() == open(new, "rb").read():
                shutil.copy2(old, new)
    os.rename(r_dir, r_dir + ".old")
os.rename(fresh, r_dir)
shutil.rmtree(r_dir + ".old", ignore_errors=True)
