"""Inlines <macro> resources (newer than Debian's aapt) in an unpacked AAR's res folder:
each @macro/name reference becomes the macro's value and the <macro> elements are dropped."""
import os, re, sys

root = sys.argv[1]
files = [os.path.join(d, f) for d, _, fs in os.walk(root) for f in fs if f.endswith(".xml")]
macro = re.compile(r'<macro name="([^"]+)">([^<]*)</macro>\s*')
values = {}
for path in files:
    values.update(macro.findall(open(path, encoding="utf-8").read()))
if values:
    def value(name):
        v = values[name]
        return value(v[7:]) if v.startswith("@macro/") else v
    for path in files:
        text = open(path, encoding="utf-8").read()
        new = re.sub(r'@macro/([A-Za-z0-9_.]+)', lambda m: value(m.group(1)), macro.sub("", text))
        if new != text:
            open(path, "w", encoding="utf-8").write(new)
