#!/usr/bin/env python3
"""Finds the classes of src/main/java that compile and writes the rest into pom.xml's compiler excludes
and README.md's list, each with its first error. It compiles all sources, stubs/ and the R classes with
javac, drops every file with an error and repeats until the rest compiles. Errors in stubs/ stop it.
Usage: python3 tools/excludes.py   (BD=<build dir> to keep out of ./target; default target)
"""
import subprocess, re, os, sys, glob
os.chdir(os.path.join(os.path.dirname(os.path.abspath(__file__)), '..'))
BD = os.path.abspath(os.environ.get('BD', 'target'))
subprocess.run(['mvn','-B','-q','generate-sources','-Dbuild.dir='+BD],check=True,stdout=subprocess.DEVNULL)
OUT = BD + '/fpout'
os.makedirs(OUT, exist_ok=True)
subprocess.run(['mvn','-B','-q','dependency:build-classpath','-DincludeScope=compile','-Dmdep.outputFile=' + BD + '/cp.txt','-Dbuild.dir=' + BD],check=True,stdout=subprocess.DEVNULL)
# the AARs' own jars, not BD/classes: that may hold classes of sources that are now left out
aars = glob.glob(BD + '/aars/**/classes.jar', recursive=True) + glob.glob(BD + '/aars/**/libs/*.jar', recursive=True)
cp = ':'.join([open(BD + '/cp.txt').read().strip()] + aars)
srcs = sorted(glob.glob('src/main/java/**/*.java', recursive=True))
stubs = sorted(glob.glob('stubs/**/*.java', recursive=True))
gen = sorted(glob.glob(BD + '/generated-sources/r/**/*.java', recursive=True))
excl = set()
reason = {}
if len(sys.argv) > 1 and sys.argv[1] == 'keep':
    excl = set(l.strip() for l in open(BD + '/excluded.txt') if l.strip())
it = 0
while True:
    it += 1
    files = [f for f in srcs if f not in excl] + stubs + gen
    open('' + BD + '/files.txt','w').write('\n'.join(files))
    r = subprocess.run(['javac','--release','8','-nowarn','-Xmaxerrs','100000','-proc:none','-d',OUT,'-cp',cp,'@' + BD + '/files.txt'],capture_output=True,text=True)
    errs = set()
    lines = r.stderr.splitlines()
    for i, line in enumerate(lines):
        m = re.match(r'^(\S+\.java):\d+: error: (.*)', line)
        if m:
            f = os.path.relpath(m.group(1)); errs.add(f)
            msg = m.group(2)
            if msg.startswith('cannot find symbol'):
                for l2 in lines[i+1:i+5]:
                    if l2.strip().startswith('symbol:'):
                        msg = 'missing ' + l2.strip()[len('symbol:'):].strip(); break
            reason.setdefault(f, (it, msg))
    bad = [e for e in errs if e.startswith('src/main/java')]
    other = [e for e in errs if not e.startswith('src/main/java')]
    print('iter', it, 'errors in', len(errs), 'files; excluded', len(excl), file=sys.stderr)
    if other:
        print('ERRORS IN NON-MAIN FILES:', other, file=sys.stderr)
        open(BD + '/last_err.txt','w').write(r.stderr)
        print(r.stderr[:20000], file=sys.stderr)
        sys.exit(1)
    if not bad: break
    if it == 1: open(BD + '/first_err.txt','w').write(r.stderr)
    excl |= set(bad)
open(BD + '/excluded.txt','w').write('\n'.join(sorted(excl))+'\n')
print(len(excl), 'excluded of', len(srcs))
# write the excludes into the pom
p = 'pom.xml'; s = open(p).read()
lines = ''.join('            <exclude>%s</exclude>\n' % e[len('src/main/java/'):] for e in sorted(excl))
s = re.sub(r'(<excludes>\n)(.*?)(          </excludes>)', lambda m: m.group(1) + lines + m.group(3), s, flags=re.S)
open(p, 'w').write(s)

rd = 'README.md'
if os.path.exists(rd):
    t = open(rd).read()
    body = ''.join('- `%s`: %s\n' % (e[len('src/main/java/'):], (reason[e][1] if reason[e][0] == 1 else 'needs a class left out (' + reason[e][1] + ')').replace('`', "'")) for e in sorted(excl))
    t = re.sub(r'(<!-- excluded -->\n)(.*?)(<!-- /excluded -->)', lambda m: m.group(1) + body + m.group(3), t, flags=re.S)
    open(rd, 'w').write(t)
