"""Build step run by Maven in generate-sources: what the Android build tools do for this app.

Unpacks the classes of each AAR dependency (the lists are written by maven-dependency-plugin),
runs Debian's aapt over the app's and the libraries' resources to make R and the resource APK
that Robolectric loads, and writes one R class per library with the symbols of its R.txt.
"""
import os, re, subprocess, zipfile

TARGET = 'target'
FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'


def aars(name):
    path = os.path.join(TARGET, name)
    text = open(path).read().strip() if os.path.exists(path) else ''
    return [p for p in text.split(os.pathsep) if p.endswith('.aar')]


def unpack(aar, classes_dir):
    out = os.path.join(TARGET, 'aars', os.path.basename(aar)[:-4])
    if not os.path.isdir(out):
        zipfile.ZipFile(aar).extractall(out)
        jars = [os.path.join(out, 'classes.jar')]
        libs = os.path.join(out, 'libs')
        if os.path.isdir(libs):
            jars += [os.path.join(libs, j) for j in os.listdir(libs) if j.endswith('.jar')]
        for jar in jars:
            if os.path.exists(jar):
                with zipfile.ZipFile(jar) as z:
                    z.extractall(classes_dir, [n for n in z.namelist() if n.endswith('.class')])
    return out


def symbols(path):
    """Maps (type, name) to (java type, value) for each line of an R.txt."""
    table = {}
    for line in open(path):
        m = re.match(r'(int\[\]|int) (\w+) (\w+) (.*)', line.strip())
        if m:
            table[(m.group(2), m.group(3))] = (m.group(1), m.group(4))
    return table


def write_r(package, wanted, app):
    by_type = {}
    for key in sorted(wanted):
        if key in app:
            by_type.setdefault(key[0], []).append((key[1],) + app[key])
    lines = ['package %s;' % package, 'public final class R {']
    for rtype, entries in sorted(by_type.items()):
        lines.append('  public static final class %s {' % rtype)
        for name, jtype, value in entries:
            value = 'new int[] ' + value if jtype == 'int[]' else value
            lines.append('    public static final %s %s = %s;' % (jtype, name, value))
        lines.append('  }')
    lines.append('}')
    out = os.path.join(TARGET, 'generated-sources', 'r', *package.split('.'))
    os.makedirs(out, exist_ok=True)
    open(os.path.join(out, 'R.java'), 'w').write('\n'.join(lines) + '\n')


def main():
    runtime = aars('aars.txt')
    libraries = [unpack(a, os.path.join(TARGET, 'classes')) for a in runtime]
    for a in aars('test-aars.txt'):
        if a not in runtime:
            unpack(a, os.path.join(TARGET, 'test-classes'))
    r_dir = os.path.join(TARGET, 'generated-sources', 'r')
    os.makedirs(r_dir, exist_ok=True)
    command = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '-M', 'src/main/AndroidManifest.xml',
               '-S', 'src/main/res']
    for lib in libraries:
        if os.path.isdir(os.path.join(lib, 'res')):
            command += ['-S', os.path.join(lib, 'res')]
    command += ['-A', 'src/main/assets', '-I', FRAMEWORK, '-J', r_dir,
                '--output-text-symbols', TARGET, '-F', os.path.join(TARGET, 'resources.ap_')]
    subprocess.run(command, check=True)
    app = symbols(os.path.join(TARGET, 'R.txt'))
    packages = {}
    for lib in libraries:
        r_txt = os.path.join(lib, 'R.txt')
        if os.path.exists(r_txt):
            manifest = open(os.path.join(lib, 'AndroidManifest.xml')).read()
            package = re.search(r'package="([^"]+)"', manifest).group(1)
            packages.setdefault(package, set()).update(symbols(r_txt))
    for package, wanted in packages.items():
        write_r(package, wanted, app)


main()
