# Step B: fix short names at javac error positions using filemap, NESTED and MEMBER maps.
import re,json,sys,os
sys.path.insert(0,'build/fork-port')
import importlib, membermap; importlib.reload(membermap)
from membermap import NESTED, MEMBER
fm=json.load(open('build/fork-port/filemap.json'))
root='./'
lines=open('/tmp/jc.log').read().split('\n')
edits={}  # path -> list of (line,col,old,new)
unk={}
i=0
while i<len(lines):
    m=re.match(r'^(\S+\.java):(\d+): error: (.*)$',lines[i])
    if not m: i+=1; continue
    path,ln,msg=m.group(1),int(m.group(2)),m.group(3)
    src=lines[i+1] if i+1<len(lines) else ''; caret=lines[i+2] if i+2<len(lines) else ''
    j=i+3; sym=loc=None
    while j<len(lines) and lines[j].startswith('  '):
        s=lines[j].strip()
        if s.startswith('symbol:'): sym=s[7:].strip()
        if s.startswith('location:'): loc=s[9:].strip()
        j+=1
    i=j
    pm=re.match(r'package (\w+) does not exist',msg)
    if pm and '^' in caret:
        sym='class '+pm.group(1); loc=None
        c2=caret.index('^')
        while c2>0 and src[c2-1:c2]!='' and not (src[c2-len(pm.group(1)):c2]==pm.group(1)): c2-=1
        caret=' '*(c2-len(pm.group(1)))+'^'
    elif 'cannot find symbol' not in msg or sym is None or '^' not in caret: continue
    col=caret.index('^')
    ap=os.path.abspath(root+path) if not path.startswith('/') else path
    mm=re.match(r'(class|variable|method)\s+([A-Za-z_0-9]+)(\((.*)\))?',sym)
    if not mm: continue
    kind,name,args=mm.group(1),mm.group(2),mm.group(4)
    if src[col:col+1]=='.': col+=1
    tok=re.match(r'[A-Za-z_0-9]+',src[col:])
    if not tok or tok.group(0)!=name: continue
    new=None
    # owner type
    owner=None
    if loc:
        lm=re.match(r'(?:variable \S+ of type|class|interface|enum)\s+(\S+)',loc)
        if lm: owner=re.sub(r'<.*','',lm.group(1)).split('.')[-1]
    if kind=='class' and owner and (owner,name) in NESTED:
        new=NESTED[(owner,name)]
    elif kind=='class' or (kind=='variable' and owner is None) or (kind=='variable' and loc and loc.startswith('class '+os.path.basename(path)[:-5])):
        fmap=fm.get(ap,{})
        if name in fmap and (kind=='class' or name[0].isupper() or True): new=fmap[name]
    if new is None and owner:
        if kind=='class' and (owner,name) in NESTED: new=NESTED[(owner,name)]
        elif kind=='method':
            n=0 if not args else len(re.split(r',(?![^<]*>)',args))
            for k in [(owner,name,args or ''),(owner,name,n)]:
                if k in MEMBER: new=MEMBER[k]; break
        elif kind=='variable':
            for k in [(owner,name,'f'),(owner,name)]:
                if k in MEMBER: new=MEMBER[k]; break
            if new is None and (owner,name) in NESTED: new=NESTED[(owner,name)]
    if new is None:
        key=(kind,owner,name,args); unk[key]=unk.get(key,0)+1; continue
    edits.setdefault(ap,[]).append((ln,col,name,new))
n=0
for p,es in edits.items():
    L=open(p).read().split('\n')
    for ln,col,old,new in sorted(set(es),key=lambda e:(e[0],-e[1])):
        s=L[ln-1]
        if s[col:col+len(old)]==old: L[ln-1]=s[:col]+new+s[col+len(old):]; n+=1
    open(p,'w').write('\n'.join(L))
print('edits',n)
with open('build/fork-port/unknown.txt','w') as f:
    for k,v in sorted(unk.items(),key=lambda kv:-kv[1]): f.write(f'{v} {k}\n')
