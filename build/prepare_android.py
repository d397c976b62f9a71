#!/usr/bin/env python3
"""Android build step for Maven (no Gradle here).

Unpacks every AAR that Maven copied to target/aars: its classes go into target/classes, its res/ into a
copy that Debian's aapt and the API-29 framework-res accept. Pins the app's resource ids to the
values of the first commit's R.java files (aapt2 --stable-ids: aapt v1 cannot, it must put attr at type
0x01 while those files have anim there), links with aapt2 for the resource apk and the R classes of the
library packages, and compiles those R classes.
Run from the project's root: python3 build/prepare_android.py"""
import glob, os, re, shutil, subprocess, sys, zipfile

TARGET = "target"
AARS = os.path.join(TARGET, "aars")
CLASSES = os.path.join(TARGET, "classes")
WORK = os.path.join(TARGET, "android")
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
R_FILES = ["src/main/java/jp/melrovio/hibiki/R.java", "src/main/java/jp/melrovio/streaksplayer/R.java"]
APP_PACKAGE = "jp.melrovio.hibiki"


def unpack_aar(path):
    name = os.path.basename(path)[:-4]
    out = os.path.join(WORK, "aar", name)
    with zipfile.ZipFile(path) as aar:
        aar.extractall(out)
    for jar in [os.path.join(out, "classes.jar")] + glob.glob(os.path.join(out, "libs", "*.jar")):
        if os.path.exists(jar):
            with zipfile.ZipFile(jar) as z:
                z.extractall(CLASSES, [n for n in z.namelist() if not n.startswith("META-INF/")
                                       or n.endswith(".kotlin_module") or n.startswith("META-INF/services/")])
    package = None
    manifest = os.path.join(out, "AndroidManifest.xml")
    if os.path.exists(manifest):
        m = re.search(r'package="([^"]+)"', open(manifest, encoding="utf-8").read())
        package = m and m.group(1)
    res = os.path.join(out, "res")
    if not os.path.isdir(res) or not os.listdir(res):
        return package, None
    fixed = os.path.join(WORK, "aar-res", name)
    for folder in os.listdir(res):
        m = re.search(r"-v(\d+)$", folder)
        if m and int(m.group(1)) >= 30:
            continue
        for file in os.listdir(os.path.join(res, folder)):
            src = os.path.join(res, folder, file)
            dst = os.path.join(fixed, folder, file)
            os.makedirs(os.path.dirname(dst), exist_ok=True)
            if not file.endswith(".xml"):
                shutil.copy(src, dst)
                continue
            text = open(src, encoding="utf-8").read()
            if folder.startswith("values"):
                text = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
                text = re.sub(r'<attr name="android:lStar"\s*/>', '<attr name="android_lStar" format="float"/>', text)
                text = re.sub(r'<attr (?:format="[^"]*" )?(name="android:[^"]+")(?: format="[^"]*")?', r"<attr \1", text)
            else:
                text = text.replace('"@id/', '"@+id/')
            open(dst, "w", encoding="utf-8").write(text)
    return package, fixed


def first_commit_ids():
    ids = {}
    for path in R_FILES:
        kind = None
        for line in open(path, encoding="utf-8"):
            m = re.match(r"\s*public static final class (\w+)", line)
            if m:
                kind = m.group(1)
                continue
            m = re.match(r"\s*public static int (\w+) = (\d+);", line)
            if m and kind != "styleable":
                ids[(kind, m.group(1))] = int(m.group(2))
    return ids


def stable_ids():
    """aapt2 --stable-ids file: each app resource keeps the id the first commit's R.java files give it."""
    path = os.path.join(WORK, "stable-ids.txt")
    with open(path, "w", encoding="utf-8") as out:
        for (kind, name), value in sorted(first_commit_ids().items(), key=lambda i: i[1]):
            out.write(f"{APP_PACKAGE}:{kind}/{name} = 0x{value:08x}\n")
    return path


def compile_res(res, name):
    flat = os.path.join(WORK, "flat", name + ".zip")
    os.makedirs(os.path.dirname(flat), exist_ok=True)
    subprocess.run(["aapt2", "compile", "--dir", res, "-o", flat], check=True)
    return flat


def main():
    shutil.rmtree(WORK, ignore_errors=True)
    os.makedirs(CLASSES, exist_ok=True)
    packages, res_dirs = [], []
    for aar in sorted(glob.glob(os.path.join(AARS, "*.aar"))):
        package, res = unpack_aar(aar)
        if package and package not in packages and package != APP_PACKAGE:
            packages.append(package)
        if res:
            res_dirs.append(res)
    gen = os.path.join(WORK, "r")
    os.makedirs(gen)
    cmd = ["aapt2", "link", "-o", os.path.join(TARGET, "resources.ap_"), "-I", FRAMEWORK,
           "--manifest", "src/main/AndroidManifest.xml", "--auto-add-overlay", "--java", gen,
           "--extra-packages", ":".join(packages), "--stable-ids", stable_ids()]
    # Overlays in order: each library, then the app's own res last, so it wins.
    for res in res_dirs:
        cmd += ["-R", compile_res(res, os.path.basename(res))]
    cmd += ["-R", compile_res("src/main/res", "app")]
    subprocess.run(cmd, check=True)
    # The first commit's own R classes stay; aapt's copy of the app's R is dropped.
    os.remove(os.path.join(gen, *APP_PACKAGE.split("."), "R.java"))
    sources = glob.glob(os.path.join(gen, "**", "R.java"), recursive=True)
    subprocess.run(["javac", "-nowarn", "--release", "8", "-d", CLASSES] + sources, check=True)


if __name__ == "__main__":
    sys.exit(main())
