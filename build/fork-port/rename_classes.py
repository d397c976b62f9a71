# Step A: rewrite imports/qualified refs of short fork class names to stock names; save per-file simple-name map.
import os,re,json,sys
sys.path.insert(0,'build/fork-port'); from classmap import CLASS,P
root='./src/main/java/jp/melrovio/streaksplayer'
fm_path='build/fork-port/filemap.json'
fm=json.load(open(fm_path)) if os.path.exists(fm_path) else {}
keys=sorted(CLASS,key=len,reverse=True)
pat=re.compile(r'com\.google\.android\.exoplayer2\.((?:[a-z]+\.)*[A-Za-z]{1,2}(?:\.[A-Za-z_0-9]{1,3})*)(?![A-Za-z0-9_])')
for d,_,fs in os.walk(root):
  for f in fs:
    if not f.endswith('.java'): continue
    p=os.path.join(d,f); t=open(p).read()
    m=fm.setdefault(p,{})
    for imp in re.findall(r'import com\.google\.android\.exoplayer2\.((?:[a-z]+\.)*[A-Za-z]{1,2});',t):
      if imp in CLASS: m[imp.split('.')[-1]]=CLASS[imp].split('.')[-1]
    def rep(mo):
      k=mo.group(1); parts=k.split('.')
      for n in range(len(parts),0,-1):
        kk='.'.join(parts[:n])
        if kk in CLASS: return P+CLASS[kk]+('.'+'.'.join(parts[n:]) if parts[n:] else '')
      return mo.group(0)
    t2=pat.sub(rep,t)
    if t2!=t: open(p,'w').write(t2)
    if not m: del fm[p]
json.dump(fm,open(fm_path,'w'),indent=0)
print(len(fm))
