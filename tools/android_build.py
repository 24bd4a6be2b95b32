#!/usr/bin/env python3
"""Android build step that Maven runs before compiling (exec-maven-plugin, generate-sources).

1. Unpacks each AAR that Maven resolved (target/android/aars.txt, written by
   maven-dependency-plugin) into target/classes, or target/test-classes for test AARs.
2. Copies each AAR's res/ with the changes Debian's aapt v1 (API 29) needs to read it.
3. Compiles src/main/res together with them into target/android/resources.ap_ and the app's R.
4. Writes each library's R from its R.txt with the ids of that compiled table.
5. Links the sources to compile into target/generated-sources/app, leaving out the files that
   tools/excluded-sources.txt lists.
6. Writes com/android/tools/test_config.properties, through which Robolectric finds the manifest
   and the compiled resources.

Usage: android_build.py <framework-res.apk>
"""
import fnmatch
import hashlib
import os
import re
import shutil
import subprocess
import sys
import zipfile
import xml.etree.ElementTree as ET

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
TARGET = os.path.join(ROOT, 'target')
WORK = os.path.join(TARGET, 'android')
APP_PACKAGE = 'com.lordadex.intercom'
ANDROID_NS = 'http://schemas.android.com/apk/res/android'
for prefix, uri in (('android', ANDROID_NS), ('app', 'http://schemas.android.com/apk/res-auto'),
                    ('tools', 'http://schemas.android.com/tools'),
                    ('aapt', 'http://schemas.android.com/aapt')):
    ET.register_namespace(prefix, uri)

# A literal for a framework value that API 29 lacks, by resource type.
LITERALS = {'color': '#FF808080', 'dimen': '0dp', 'integer': '0', 'bool': 'false', 'string': ''}


API29_SERVICE_TYPES = {'dataSync', 'mediaPlayback', 'phoneCall', 'location', 'connectedDevice',
                       'mediaProjection'}


def run(cmd):
    result = subprocess.run(cmd, capture_output=True, text=True)
    if result.returncode != 0:
        sys.stderr.write(result.stdout + result.stderr)
        sys.exit('failed: ' + ' '.join(cmd[:3]))
    return result.stdout


def framework_public(framework):
    """(type, name) of every public resource in the framework package aapt compiles against."""
    public = set()
    pattern = re.compile(r'spec resource 0x01[0-9a-f]{6} android:([a-z]+)/(\S+): flags=0x([0-9a-f]+)')
    for match in pattern.finditer(run(['aapt', 'dump', 'resources', framework])):
        if int(match.group(3), 16) & 0x40000000:
            public.add((match.group(1), match.group(2)))
    return public


class ResFixer:
    """Rewrites an AAR's resource XML into what aapt v1 accepts."""

    def __init__(self, public, macros):
        self.public = public
        self.macros = macros

    def value(self, text):
        if not text:
            return text
        for _ in range(5):
            match = re.fullmatch(r'\s*@macro/(\S+)\s*', text)
            if not match or match.group(1) not in self.macros:
                break
            text = self.macros[match.group(1)]
        match = re.fullmatch(r'\s*[@?](?:\*)?android:(?:attr/)?([a-z]+)/(\S+)\s*', text)
        if match and (match.group(1), match.group(2)) not in self.public:
            return LITERALS.get(match.group(1), '0')
        match = re.fullmatch(r'\s*\?(?:\*)?android:(?:attr/)?([A-Za-z_]\w*)\s*', text)
        if match and ('attr', match.group(1)) not in self.public:
            return None
        return text

    def known_attr(self, name):
        if name.startswith('android:'):
            return ('attr', name[8:]) in self.public
        if name.startswith('{' + ANDROID_NS + '}'):
            return ('attr', name[len(ANDROID_NS) + 2:]) in self.public
        return True

    def values_file(self, root):
        for parent in list(root.iter()):
            for child in list(parent):
                tag = child.tag
                if tag == 'macro':
                    parent.remove(child)
                elif tag == 'id':
                    child.tag = 'item'
                    child.set('type', 'id')
                elif tag == 'dimen' and (child.text or '').strip().endswith('%'):
                    child.tag = 'item'
                    child.set('type', 'dimen')
                    child.set('format', 'fraction')
                elif tag == 'attr' and parent.tag == 'declare-styleable':
                    name = child.get('name', '')
                    if name.startswith('android:'):
                        child.attrib.pop('format', None)
                        for sub in list(child):
                            child.remove(sub)
                    if not self.known_attr(name):
                        parent.remove(child)
                elif tag == 'item' and parent.tag == 'style':
                    if not self.known_attr(child.get('name', '')):
                        parent.remove(child)
                        continue
                    fixed = self.value(child.text)
                    if fixed is None:
                        parent.remove(child)
                    else:
                        child.text = fixed
                elif tag in ('color', 'dimen', 'integer', 'bool', 'item', 'string'):
                    fixed = self.value(child.text)
                    child.text = fixed if fixed is not None else LITERALS.get(tag, '0')
            if parent.tag == 'declare-styleable':
                seen = set()
                for child in list(parent):
                    if child.get('name') in seen:
                        parent.remove(child)
                    seen.add(child.get('name'))
        if root.get('parent') is not None:
            fixed = self.value(root.get('parent'))
            root.set('parent', fixed or '')
        for style in root.iter('style'):
            parent = style.get('parent')
            if parent and self.value(parent) is None:
                del style.attrib['parent']

    def other_file(self, root):
        for element in root.iter():
            for name, value in list(element.attrib.items()):
                if not self.known_attr(name):
                    del element.attrib[name]
                    continue
                if value.startswith('@id/'):
                    value = '@+id/' + value[4:]
                fixed = self.value(value)
                if fixed is None:
                    del element.attrib[name]
                else:
                    element.set(name, fixed)


def copy_res(aar_res, dest, fixer):
    for directory, _, files in os.walk(aar_res):
        relative = os.path.relpath(directory, aar_res)
        os.makedirs(os.path.join(dest, relative), exist_ok=True)
        for name in files:
            source, target = os.path.join(directory, name), os.path.join(dest, relative, name)
            if not name.endswith('.xml'):
                shutil.copyfile(source, target)
                continue
            tree = ET.parse(source)
            if relative.split(os.sep)[0].split('-')[0] == 'values':
                fixer.values_file(tree.getroot())
            else:
                fixer.other_file(tree.getroot())
            tree.write(target, encoding='utf-8', xml_declaration=True)


def read_macros(aars):
    macros = {}
    for aar in aars:
        for name in aar.namelist():
            if name.startswith('res/values') and name.endswith('.xml'):
                data = aar.read(name)
                if b'<macro' in data:
                    for macro in ET.fromstring(data).iter('macro'):
                        macros[macro.get('name')] = (macro.text or '').strip()
    return macros


def read_symbols(path):
    """The lines of an R.txt: (kind, type, name, value)."""
    symbols = []
    with open(path) as f:
        for line in f:
            parts = line.split(None, 3)
            if len(parts) == 4:
                symbols.append((parts[0], parts[1], parts[2], parts[3].strip()))
    return symbols


def library_r(package, symbols, final):
    """An R class for one library package, with the final ids in place of the library's own."""
    classes = {}
    attr_names = {}
    for kind, rtype, name, value in symbols:
        if kind == 'int' and rtype == 'attr':
            attr_names[int(value, 16)] = name
    current, arrays = None, {}
    for kind, rtype, name, value in symbols:
        if rtype == 'styleable':
            if kind == 'int[]':
                ids = [int(v, 16) for v in re.findall(r'0x[0-9a-fA-F]+', value)]
                current = arrays.setdefault(name, {'ids': ids, 'fields': []})
            elif current is not None:
                current['fields'].append((name, int(value)))
            continue
        new = final.get((rtype, name), value)
        classes.setdefault(rtype, []).append('public static final int %s = %s;' % (name, new))
    for array_name, array in arrays.items():
        entries = []
        for field, index in array['fields']:
            old = array['ids'][index] if index < len(array['ids']) else 0
            if old >> 24 == 0x01:
                new = old
            else:
                # Newer AARs write 0x0 for every id in R.txt: the field's name then names the attr.
                attr = attr_names.get(old, field[len(array_name) + 1:]) if old else field[len(array_name) + 1:]
                new = int(final.get(('attr', attr), hex(old)), 16)
            entries.append((new, field))
        entries.sort()
        lines = classes.setdefault('styleable', [])
        lines.append('public static final int[] %s = { %s };' % (
            array_name, ', '.join('0x%08x' % new for new, _ in entries)))
        for position, (_, field) in enumerate(entries):
            lines.append('public static final int %s = %d;' % (field, position))
    out = ['package %s;' % package, '', 'public final class R {']
    for rtype in sorted(classes):
        out.append('  public static final class %s {' % rtype)
        out.extend('    ' + line for line in classes[rtype])
        out.append('  }')
    out.append('}')
    return '\n'.join(out) + '\n'


def stage_sources():
    """Links every source file to compile into target/generated-sources/app."""
    patterns = []
    with open(os.path.join(ROOT, 'tools', 'excluded-sources.txt')) as f:
        for line in f:
            line = line.strip()
            if line and not line.startswith('#'):
                patterns.append(line)
    source_root = os.path.join(ROOT, 'src', 'main', 'java')
    staged = os.path.join(TARGET, 'generated-sources', 'app')
    shutil.rmtree(staged, ignore_errors=True)
    for directory, _, files in os.walk(source_root):
        for name in files:
            path = os.path.relpath(os.path.join(directory, name), source_root)
            excluded = False
            for pattern in patterns:
                negated = pattern.startswith('!')
                if fnmatch.fnmatchcase(path, pattern.lstrip('!')):
                    excluded = not negated
            if not excluded:
                link = os.path.join(staged, path)
                os.makedirs(os.path.dirname(link), exist_ok=True)
                os.symlink(os.path.join(directory, name), link)


def main():
    framework = sys.argv[1]
    stage_sources()
    with open(os.path.join(WORK, 'aars.txt')) as f:
        aar_paths = [p for p in f.read().strip().split(os.pathsep) if p.endswith('.aar')]
    res_dir = os.path.join(ROOT, 'src', 'main', 'res')
    manifest = os.path.join(ROOT, 'src', 'main', 'AndroidManifest.xml')
    digest = hashlib.sha1(open(__file__, 'rb').read())
    for path in aar_paths:
        digest.update(path.encode())
    for directory, _, files in sorted(os.walk(res_dir)):
        for name in sorted(files):
            digest.update(name.encode() + open(os.path.join(directory, name), 'rb').read())
    digest.update(open(manifest, 'rb').read())
    stamp = os.path.join(WORK, 'stamp')
    generated = os.path.join(TARGET, 'generated-sources', 'aapt')
    if os.path.exists(stamp) and open(stamp).read() == digest.hexdigest() and os.path.isdir(generated):
        write_test_config(manifest)
        return

    aars = [zipfile.ZipFile(p) for p in aar_paths]
    public = framework_public(framework)
    fixer = ResFixer(public, read_macros(aars))
    libraries = []
    res_args = ['-S', res_dir]
    shutil.rmtree(os.path.join(WORK, 'res'), ignore_errors=True)
    for number, (path, aar) in enumerate(zip(aar_paths, aars)):
        test_only = '/androidx/test/' in path
        classes = os.path.join(TARGET, 'test-classes' if test_only else 'classes')
        names = aar.namelist()
        for jar_name in [n for n in names if n == 'classes.jar' or re.fullmatch(r'libs/[^/]+\.jar', n)]:
            extract_jar(aar.read(jar_name), classes)
        if test_only:
            continue
        package = re.search(rb'package="([^"]+)"', aar.read('AndroidManifest.xml')).group(1).decode()
        if any(n.startswith('res/') and not n.endswith('/') for n in names):
            unpacked = os.path.join(WORK, 'aar', str(number))
            shutil.rmtree(unpacked, ignore_errors=True)
            for name in names:
                if name.startswith('res/') and not name.endswith('/'):
                    aar.extract(name, unpacked)
            dest = os.path.join(WORK, 'res', str(number))
            copy_res(os.path.join(unpacked, 'res'), dest, fixer)
            res_args += ['-S', dest]
        if 'R.txt' in names:
            data = aar.read('R.txt').decode()
            if data.strip():
                symbols_path = os.path.join(WORK, 'symbols', package + '.txt')
                os.makedirs(os.path.dirname(symbols_path), exist_ok=True)
                with open(symbols_path, 'a') as f:
                    f.write(data if data.endswith('\n') else data + '\n')
                libraries.append(package)

    shutil.rmtree(generated, ignore_errors=True)
    os.makedirs(generated)
    symbols_dir = os.path.join(WORK, 'app-symbols')
    os.makedirs(symbols_dir, exist_ok=True)
    run(['aapt', 'package', '-f', '--auto-add-overlay', '--no-version-vectors', '-M', api29_manifest(manifest, fixer),
         '-I', framework, *res_args, '-m', '-J', generated, '--output-text-symbols', symbols_dir,
         '-F', os.path.join(WORK, 'resources.ap_')])
    final = {}
    for kind, rtype, name, value in read_symbols(os.path.join(symbols_dir, 'R.txt')):
        if kind == 'int' and rtype != 'styleable':
            final[(rtype, name)] = value
    for package in sorted(set(libraries)):
        if package == APP_PACKAGE:
            continue
        symbols_path = os.path.join(WORK, 'symbols', package + '.txt')
        out = os.path.join(generated, *package.split('.'), 'R.java')
        os.makedirs(os.path.dirname(out), exist_ok=True)
        with open(out, 'w') as f:
            f.write(library_r(package, read_symbols(symbols_path), final))
    shutil.rmtree(os.path.join(WORK, 'symbols'), ignore_errors=True)
    write_test_config(manifest)
    with open(stamp, 'w') as f:
        f.write(digest.hexdigest())


def api29_manifest(manifest, fixer):
    """A copy of the manifest for aapt, without the attributes and flags that API 29 lacks.
    Robolectric reads the manifest itself."""
    tree = ET.parse(manifest)
    fixer.other_file(tree.getroot())
    for element in tree.getroot().iter():
        name = '{%s}foregroundServiceType' % ANDROID_NS
        if name in element.attrib:
            kept = [f for f in element.get(name).split('|') if f in API29_SERVICE_TYPES]
            element.set(name, '|'.join(kept))
    path = os.path.join(WORK, 'AndroidManifest.xml')
    tree.write(path, encoding='utf-8', xml_declaration=True)
    return path


def extract_jar(data, classes):
    import io
    with zipfile.ZipFile(io.BytesIO(data)) as jar:
        for name in jar.namelist():
            if name.endswith('/'):
                continue
            if name.endswith('.class') or name.endswith('.kotlin_module'):
                jar.extract(name, classes)
            elif name.startswith('META-INF/services/'):
                target = os.path.join(classes, name)
                os.makedirs(os.path.dirname(target), exist_ok=True)
                with open(target, 'ab') as f:
                    f.write(jar.read(name) + b'\n')


def write_test_config(manifest):
    path = os.path.join(TARGET, 'test-classes', 'com', 'android', 'tools', 'test_config.properties')
    os.makedirs(os.path.dirname(path), exist_ok=True)
    with open(path, 'w') as f:
        f.write('android_merged_manifest=%s\n' % manifest)
        f.write('android_resource_apk=%s\n' % os.path.join(WORK, 'resources.ap_'))
        f.write('android_custom_package=%s\n' % APP_PACKAGE)


if __name__ == '__main__':
    main()
