#!/usr/bin/env python3
"""Writes src/main/res/values/public.xml and ids.xml from the id tables in com/app/resources.

The tables hold the resource ids that the code was compiled against. Each name that src/main/res
defines is pinned to its table value, so aapt hands out the same id. aapt 1 counts an id as defined
only when values declare it, so every table id that the layouts and menus use is declared in ids.xml.
Run it after adding or removing a resource: python3 tools/public_xml.py
"""
import glob, os, re

ROOT = os.path.join(os.path.dirname(os.path.abspath(__file__)), '..')
RES = os.path.join(ROOT, 'src/main/res')
TABLES = {'LayoutIds': 'layout', 'MiscIds': 'xml', 'ResourceIds': 'string', 'Dimen': 'dimen',
          'ViewIds': 'id', 'MenuIds': 'menu', 'DrawableIds': 'drawable', 'Drawables': 'drawable',
          'ColorIds': 'color', 'ArrayIds': 'array', 'AnimIds': 'anim', 'BoolIds': 'bool',
          'StyleIds': 'style', 'RawIds': 'raw', 'IntegerIds': 'integer'}


def table_ids():
    ids = {}
    for path in glob.glob(os.path.join(ROOT, 'src/main/java/com/app/res*/*.java')):
        kind = TABLES.get(os.path.basename(path)[:-5])
        if not kind:
            continue
        for name, value in re.findall(r'\b(\w+)\s*=\s*(\d{10})\s*;', open(path).read()):
            ids[(kind, name)] = int(value)
    return ids


def defined():
    found, used_ids = set(), set()
    for path in glob.glob(os.path.join(RES, '*/*')):
        folder = os.path.basename(os.path.dirname(path)).split('-')[0]
        name = os.path.splitext(os.path.basename(path))[0].split('.')[0]
        text = open(path, errors='replace').read() if path.endswith('.xml') else ''
        used_ids.update(re.findall(r'@\+?id/(\w+)', text))
        if folder != 'values':
            found.add((folder, name))
            continue
        if name in ('public', 'ids'):
            continue
        for tag, attrs in re.findall(r'<(string-array|integer-array|string|dimen|color|bool|integer|item|style|array|plurals)\b([^>]*)>', text):
            m = re.search(r'name="([^"]+)"', attrs)
            if not m:
                continue
            kind = re.search(r'type="(\w+)"', attrs).group(1) if tag == 'item' and 'type=' in attrs else tag
            kind = 'array' if kind.endswith('-array') else kind
            found.add((kind, m.group(1).replace('.', '_')))
    return found, used_ids


def main():
    ids = table_ids()
    found, used_ids = defined()
    declared = sorted(n for n in used_ids if ('id', n) in ids)
    found |= {('id', n) for n in declared}
    with open(os.path.join(RES, 'values/ids.xml'), 'w') as out:
        out.write('<?xml version="1.0" encoding="utf-8"?>\n<!-- Written by tools/public_xml.py. -->\n<resources>\n')
        out.writelines('    <item type="id" name="%s"/>\n' % n for n in declared)
        out.write('</resources>\n')
    with open(os.path.join(RES, 'values/public.xml'), 'w') as out:
        out.write('<?xml version="1.0" encoding="utf-8"?>\n<!-- Written by tools/public_xml.py. -->\n<resources>\n')
        for (kind, name), value in sorted(ids.items(), key=lambda e: e[1]):
            if (kind, name) in found:
                out.write('    <public type="%s" name="%s" id="0x%08x"/>\n' % (kind, name, value))
        out.write('</resources>\n')


main()
