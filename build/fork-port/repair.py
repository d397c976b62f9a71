import re,json,sys,os
sys.path.insert(0,'build/fork-port')
from classmap import CLASS
from membermap import NESTED
fm=json.load(open('build/fork-port/filemap.json'))
vals=sorted(set(v.split('.')[-1] for v in CLASS.values()))
outers=set(v.split('.')[-1] for v in CLASS.values())|{'Player','Timeline','ExoPlayer','MediaSource'}
pat=re.compile(r'\b([A-Z][A-Za-z]+)\.('+'|'.join(vals)+r')\b')
n=0
for p,m in fm.items():
    t=open(p).read(); rev={}
    for s,st in m.items(): rev.setdefault(st,[]).append(s)
    def rep(mo):
        global n
        o,w=mo.group(1),mo.group(2)
        if o not in outers or (o=='Timeline' and w in('Window','Period')): return mo.group(0)
        line_start=t.rfind('\n',0,mo.start())+1
        if t[line_start:mo.start()].lstrip().startswith('import'): return mo.group(0)
        for s in rev.get(w,[]):
            n+=1
            return o+'.'+NESTED.get((o,s),s)
        return mo.group(0)
    t2=pat.sub(rep,t)
    if t2!=t: open(p,'w').write(t2)
print(n)
