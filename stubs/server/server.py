#!/usr/bin/env python3
"""Stand-in for the house-listing server that the app is a client of (the real one cannot be had).

It follows ../../../shared/api.md's interface: phone binding with verification codes (the last code sent to a
phone is readable at sms/outbox, standing in for the phone that receives it), houses for sale and
rent with their details, salers, pictures and comments, search filters, favourites and viewed
history, daily call and view limits, areas and map boxes. State starts from seed.json beside this
file and is kept in memory; uploaded files go to a scratch folder and are served under files/.

    python3 stubs/server/server.py [--port 80] [--host 127.0.0.1]
"""
import argparse, datetime, email.parser, email.policy, json, os, random, re, shutil, tempfile, threading
from http.server import ThreadingHTTPServer, BaseHTTPRequestHandler
from urllib.parse import urlparse, parse_qs

HERE = os.path.dirname(os.path.abspath(__file__))
BASE = 'http://www.housing-app.example/app/'
PAGE = 20
MAP_PAGE = 10
DAILY_CALLS = 10
DAILY_VIEWS = 10
# Search's lists, by position (0 = all)
MIANJI = [None, (0, 30), (30, 40), (40, 50), (50, 60), (60, 70), (70, 80), (80, 90), (90, 100), (100, 120), (120, 140), (140, 1e9)]
TOTALPRICE = [None, 20, 30, 50, 80, 100, 150, 200, 300, 400, 500]
ZUJING = [None, 300, 500, 600, 700, 800, 1000, 1200, 1500, 2000, 2500]
MOBILE = re.compile(r'^1[3-9]\d{9}$')
lock = threading.RLock()


def now():
    return datetime.datetime.now().strftime('%Y-%m-%d %H:%M:%S')


class Store:
    def __init__(self, seed, files):
        self.files = files
        self.city = seed['city']
        self.districts = seed['districts']
        self.zones = {z['id']: z for z in seed['zones']}
        self.xiaoqus = {x['id']: x for x in seed['xiaoqus']}
        self.users = {u['id']: dict(u) for u in seed['users']}
        self.bindings = {}          # (telephone, macid) -> uid
        self.codes = {}             # telephone -> last code sent
        self.counts = {}            # (uid, day) -> {'call': n, 'view': n}
        self.salers, self.houses, self.flows = {}, {}, []
        for h in seed['houses']:
            h = dict(h)
            salers = h.pop('salers')
            h['saler_ids'] = [self.add_saler(s) for s in salers]
            h['pictures'] = [BASE + 'files/' + p for p in h['pictures']]
            h.setdefault('house_totalprice', 0.0)
            h.setdefault('house_zujing', 0.0)
            h['update_time'] = h['insert_time']
            h['lastflow_time'] = None
            self.houses[h['id']] = h
            self.place(h, h.pop('xiaoqu'), None)
        for f in seed['flows']:
            self.add_flow(f['houseinfoid'], f['flow_userid'], f['flow_content'], f['flow_time'])

    def add_saler(self, s):
        sid = len(self.salers) + 1
        self.salers[sid] = dict(s, id=sid)
        return sid

    def place(self, h, xiaoqu_id, nickname):
        x = self.xiaoqus.get(xiaoqu_id)
        if x:
            zone = self.zones[x['zone']]
            h.update(house_xiaoquID=x['id'], xiaoquname=x['xiaoquname'], xiaoqu_nickname=x['xiaoquname'],
                     house_zoneid=zone['id'], house_quxianid=zone['district'], house_address=x['address'],
                     px=x['px'], py=x['py'])
        else:
            h.update(house_xiaoquID=None, xiaoquname=None, xiaoqu_nickname=nickname, house_zoneid=None,
                     house_quxianid=None, house_address=None, px=None, py=None)
        h['house_cityid'] = self.city['id']
        d = next((d for d in self.districts if d['id'] == h['house_quxianid']), None)
        h['quxianname'] = d['quxianname'] if d else None

    def add_flow(self, houseinfoid, uid, content, time, recordurl=None):
        flow = {'id': len(self.flows) + 1, 'houseinfoid': houseinfoid, 'type': 2 if recordurl else 1,
                'flow_userid': uid, 'flow_time': time, 'flow_content': content}
        if recordurl:
            flow['callbalance'] = {'recordurl': recordurl}
        self.flows.append(flow)
        h = self.houses[houseinfoid]
        h['lastflow_time'] = time
        return flow

    def flow_json(self, f):
        u = self.users.get(f['flow_userid'])
        return dict(f, user={'username': u['username'] if u else '游客', 'userpicture': None})

    def user_by_phone(self, telephone, create=False):
        u = next((u for u in self.users.values() if u['telephone'] == telephone), None)
        if u is None and create:
            uid = max(self.users) + 1
            u = self.users[uid] = {'id': uid, 'telephone': telephone, 'username': '用户' + telephone[-4:],
                                   'favourites': [], 'viewed': []}
        return u

    def house_json(self, h):
        out = {k: v for k, v in h.items() if k not in ('saler_ids', 'pictures', 'other')}
        out['house_NO'] = 'NC%06d' % h['id']
        out['info_titile'] = '%s %d房%d厅' % (h['xiaoquname'] or h['xiaoqu_nickname'], h['house_huxin_fang'], h['house_huxin_ting'])
        out['info_comment'] = h.get('other', {}).get('house_comment')
        out['house_price'] = round(h['house_totalprice'] * 10000 / h['house_mianji'], 2) if h['house_mianji'] else 0
        out['houseinfo_other_id'] = h['id']
        out['flownum'] = sum(1 for f in self.flows if f['houseinfoid'] == h['id'])
        u = self.users.get(h['insert_userid'])
        out['insert_user'] = {'username': u['username'] if u else ''}
        out['housepictures'] = [{'thumb_uripath': p, 'uripath': p} for p in h['pictures']]
        return out

    def day_counts(self, uid):
        return self.counts.setdefault((uid, datetime.date.today().isoformat()), {'call': 0, 'view': 0})

    def user_counts(self, uid):
        c = self.day_counts(uid)
        return {'call_num': c['call'], 'view_num': c['view'], 'call_num_upper': DAILY_CALLS, 'view_num_upper': DAILY_VIEWS}


def num(v, kind=float):
    try:
        return kind(v)
    except (TypeError, ValueError):
        return None


def matches(h, q, store):
    """QueryCnd filters of a search (catalogs 4 and 9)."""
    iv = lambda k: num(q.get(k), int) or 0
    if iv('select_quxianid') and h['house_quxianid'] != iv('select_quxianid'):
        return False
    if iv('select_zoneid') and h['house_zoneid'] != iv('select_zoneid'):
        return False
    if iv('select_xiaoquid') and h['house_xiaoquID'] != iv('select_xiaoquid'):
        return False
    fang = iv('select_fang')
    if fang and (h['house_huxin_fang'] < 4 if fang >= 4 else h['house_huxin_fang'] != fang):
        return False
    m = -iv('select_mianji')
    if 0 < m < len(MIANJI) and not MIANJI[m][0] <= h['house_mianji'] < MIANJI[m][1]:
        return False
    cur, top, lc = h['house_loucheng_current'], h['house_loucheng_total'], iv('select_LouCheng')
    if (lc == 1 and cur == top) or (lc == 2 and cur == 1) or (lc == 3 and cur in (1, top)) or (lc == 4 and cur not in (3, 4)):
        return False
    tp = iv('select_totalprice')
    if 0 < tp < len(TOTALPRICE) and h['house_totalprice'] > TOTALPRICE[tp]:
        return False
    zj = iv('select_zujing')
    if 0 < zj < len(ZUJING) and h['house_zujing'] > ZUJING[zj]:
        return False
    other = h['other']
    if iv('house_zhuangxiu') and h['house_zhuangxiu'] != iv('house_zhuangxiu'):
        return False
    for key in ('house_chouxiang', 'house_chanquan_type'):
        if iv(key) and num(other.get(key), int) != iv(key):
            return False
    so = iv('select_other')
    flag = lambda k: num(other.get(k), int) == 1
    if so and not [None, flag('house_fiveyear') and flag('house_onlyone'), '1' in str(other.get('house_shuitype', '')).split(','),
                   flag('house_xiaoqu_type'), flag('house_hasCheWei'), flag('house_hasChuChangJian'), flag('house_niandai')][so]:
        return False
    if iv('info_state') == 1 and h['info_state'] != 1:
        return False
    text = (q.get('inputStr') or '').strip()
    if text and not any(text in (s or '') for s in (h['xiaoquname'], h['xiaoqu_nickname'], h['house_address'])):
        return False
    return True


class Handler(BaseHTTPRequestHandler):
    store = None

    def log_message(self, fmt, *args):
        pass

    def reply(self, obj, status=200):
        body = obj if isinstance(obj, bytes) else json.dumps(obj, ensure_ascii=False).encode('utf-8')
        self.send_response(status)
        self.send_header('Content-Type', 'application/octet-stream' if isinstance(obj, bytes) else 'application/json; charset=utf-8')
        self.send_header('Content-Length', str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def caller(self):
        """The bound user that telephone + macid name, or None."""
        key = (self.headers.get('telephone', ''), self.headers.get('macid', ''))
        uid = self.store.bindings.get(key)
        return self.store.users.get(uid)

    def do_GET(self):
        url = urlparse(self.path)
        self.route(url.path, {k: v[0] for k, v in parse_qs(url.query).items()}, {})

    def do_POST(self):
        url = urlparse(self.path)
        body = self.rfile.read(int(self.headers.get('Content-Length', 0)))
        ctype = self.headers.get('Content-Type', '')
        params, files = {}, {}
        if ctype.startswith('multipart/form-data'):
            msg = email.parser.BytesParser(policy=email.policy.HTTP).parsebytes(
                b'Content-Type: ' + ctype.encode() + b'\r\n\r\n' + body)
            for part in msg.iter_parts():
                name = part.get_param('name', header='content-disposition')
                if part.get_filename():
                    files[name] = (part.get_filename(), part.get_payload(decode=True))
                else:
                    params[name] = part.get_payload(decode=True).decode('utf-8')
        else:
            params = {k: v[0] for k, v in parse_qs(body.decode('utf-8')).items()}
        self.route(url.path, params, files)

    def route(self, path, p, files):
        if not path.startswith('/app/'):
            return self.reply({'statusCode': 300, 'message': 'not found'}, 404)
        name = path[len('/app/'):]
        if name.startswith('files/'):
            return self.file(name[len('files/'):])
        handler = getattr(self, 'api_' + name.strip('/').replace('/', '_'), None)
        if handler is None:
            return self.reply({'statusCode': 300, 'message': 'not found'}, 404)
        with lock:
            self.reply(handler(p, files))

    def file(self, name):
        path = os.path.join(self.store.files, os.path.basename(name))
        if not os.path.isfile(path):
            return self.reply({'statusCode': 300, 'message': 'no such file'}, 404)
        with open(path, 'rb') as f:
            self.reply(f.read())

    # phone binding
    def api_sms_code(self, p, files):
        tel = p.get('telephone', '')
        if not MOBILE.match(tel):
            return {'statusCode': 300, 'message': '手机号码不正确'}
        self.store.codes[tel] = '%06d' % random.randint(0, 999999)
        return {'statusCode': 200, 'message': '语音验证码已拨出,请注意接听' if p.get('type') == '1' else '验证码已发送,请查收短信'}

    def api_sms_outbox(self, p, files):
        tel = p.get('telephone', '')
        return {'telephone': tel, 'code': self.store.codes.get(tel)}

    def check_code(self, p):
        tel = p.get('telephone', '')
        ok = bool(p.get('veritycode')) and self.store.codes.get(tel) == p.get('veritycode')
        if ok:
            del self.store.codes[tel]
        return ok

    def api_login_bind(self, p, files):
        if not self.check_code(p):
            return {'statusCode': 300, 'message': '验证码错误'}
        u = self.store.user_by_phone(p['telephone'], create=True)
        self.store.bindings[(p['telephone'], p.get('macid', ''))] = u['id']
        return {'statusCode': 200, 'message': '手机绑定成功', 'uid': u['id']}

    def api_login_unbind(self, p, files):
        if not self.check_code(p):
            return {'statusCode': 300, 'message': '验证码错误'}
        self.store.bindings.pop((p['telephone'], p.get('macid', '')), None)
        return {'statusCode': 200, 'message': '已注销绑定'}

    # listings
    def api_houseinfo_list(self, p, files):
        s, catalog = self.store, num(p.get('catalog'), int)
        uid = num(p.get('select_userid'), int)
        user = s.users.get(uid)
        houses = sorted(s.houses.values(), key=lambda h: h['insert_time'], reverse=True)
        if catalog in (1, 6):
            houses = [h for h in houses if h['info_type'] == (0 if catalog == 1 else 1)]
        elif catalog in (4, 9):
            houses = [h for h in houses if h['info_type'] == (0 if catalog == 4 else 1) and matches(h, p, s)]
        elif catalog == 80:
            houses = [h for h in houses if user and h['insert_userid'] == uid]
        elif catalog in (81, 82):
            ids = (user or {}).get('favourites' if catalog == 81 else 'viewed', [])
            houses = [s.houses[i] for i in ids if i in s.houses]
        else:
            houses = []
        page, size = num(p.get('pagenum'), int) or 0, num(p.get('pagesize'), int) or PAGE
        return {'list': [s.house_json(h) for h in houses[page * size:(page + 1) * size]]}

    def api_houseinfo_detail(self, p, files):
        h = self.store.houses.get(num(p.get('houseinfoid'), int))
        if h is None:
            return {'statusCode': 300, 'message': '房源不存在'}
        u = self.caller()
        if u:
            u['viewed'] = [h['id']] + [i for i in u['viewed'] if i != h['id']]
        return {'statusCode': 200, 'message': 'ok', 'house_zhuangxiu': h['house_zhuangxiu'], 'houseinfo': self.store.house_json(h),
                'houseinfoother': h['other'], 'bigpic': h['pictures'][0] if h['pictures'] else ''}

    def basics(self, h, p):
        """The fields of PublishHouses' form; None when one is not a number."""
        for key in ('house_huxin_fang', 'house_huxin_ting', 'house_huxin_wei', 'house_loucheng_current', 'house_loucheng_total'):
            if key in p:
                h[key] = num(p[key], int)
        for key in ('house_mianji', 'house_totalprice', 'house_zujing'):
            if key in p:
                h[key] = num(p[key])
        for key in ('house_building', 'house_danyuan', 'house_fanghao'):
            if key in p:
                h[key] = p[key]
        if 'info_type' in p:
            h['info_type'] = num(p['info_type'], int)
        return h if None not in (h.get('house_huxin_fang'), h.get('house_mianji'), h.get('info_type')) and \
            None not in [h.get(k) for k in ('house_huxin_ting', 'house_huxin_wei', 'house_loucheng_current',
                                               'house_loucheng_total', 'house_totalprice', 'house_zujing')] else None

    def api_houseinfo_publish(self, p, files):
        s = self.store
        tel, macid = p.get('telephone', ''), self.headers.get('macid', '')
        if 'veritycode' in p:
            if not self.check_code(p):
                return {'statusCode': 300, 'message': '验证码错误'}
            u = s.user_by_phone(tel, create=True)
            s.bindings[(tel, macid)] = u['id']
        else:
            u = self.caller()
            if u is None:
                return {'statusCode': 303, 'message': '手机未验证,请输入验证码'}
        if not p.get('name') or not MOBILE.match(tel):
            return {'statusCode': 300, 'message': '联系人或电话不正确'}
        h = self.basics({'house_totalprice': 0.0, 'house_zujing': 0.0}, p)
        if h is None:
            return {'statusCode': 300, 'message': '房源数据不正确'}
        hid = max(s.houses) + 1
        h.update(id=hid, info_state=0, house_zhuangxiu=0, insert_userid=u['id'], insert_time=now(), update_time=now(),
                 lastflow_time=None, pictures=[], other={},
                 saler_ids=[s.add_saler({'name': p['name'], 'sex': num(p.get('sex'), int) or 0, 'telephone': tel})])
        s.place(h, num(p.get('house_xiaoquID'), int), p.get('xiaoqu_nickname'))
        s.houses[hid] = h
        return {'statusCode': 200, 'message': '发布成功', 'uid': u['id'], 'houseinfoid': hid}

    def api_houseinfo_update(self, p, files):
        h = self.store.houses.get(num(p.get('houseinfoid'), int))
        if h is None:
            return {'statusCode': 300, 'message': '房源不存在'}
        changed = self.basics(dict(h), p)
        if changed is None:
            return {'statusCode': 300, 'message': '房源数据不正确'}
        h.update(changed, update_time=now())
        return {'statusCode': 200, 'message': '修改成功'}

    def api_houseinfo_perfect(self, p, files):
        h = self.store.houses.get(num(p.get('houseinfoid'), int))
        if h is None:
            return {'statusCode': 300, 'message': '房源不存在'}
        other = {k: v for k, v in p.items() if k != 'houseinfoid'}
        if num(other.get('house_zhuangxiu'), int) is not None:
            h['house_zhuangxiu'] = num(other['house_zhuangxiu'], int)
        h['other'] = dict(h['other'], **other)
        h['update_time'] = now()
        return {'statusCode': 200, 'message': '保存成功'}

    # comments, pictures, voice
    def api_flow_list(self, p, files):
        hid = num(p.get('houseinfoid'), int)
        flows = sorted((f for f in self.store.flows if f['houseinfoid'] == hid), key=lambda f: (f['flow_time'], f['id']), reverse=True)
        page, size = num(p.get('pagenum'), int) or 0, num(p.get('pagesize'), int) or PAGE
        return {'list': [self.store.flow_json(f) for f in flows[page * size:(page + 1) * size]]}

    def api_flow_pub(self, p, files):
        u = self.caller()
        if u is None:
            return {'statusCode': 303, 'message': '请先验证手机号码'}
        hid = num(p.get('houseinfoid'), int)
        content = (p.get('content') or '').strip()
        if hid not in self.store.houses or not content or len(content) > 500:
            return {'statusCode': 300, 'message': '评论不正确'}
        flow = self.store.add_flow(hid, u['id'], content, now())
        return {'statusCode': 200, 'message': '评论成功', 'flow': self.store.flow_json(flow)}

    def save_upload(self, files, field, prefix):
        filename, data = files[field]
        ext = os.path.splitext(filename)[1].lower() or '.bin'
        name = '%s%d%s' % (prefix, len(os.listdir(self.store.files)) + 1, ext)
        with open(os.path.join(self.store.files, name), 'wb') as f:
            f.write(data)
        return BASE + 'files/' + name

    def api_upload_img(self, p, files):
        h = self.store.houses.get(num(p.get('houseinfoid'), int))
        if h is None or 'upload_picture' not in files:
            return {'statusCode': 300, 'message': '上传失败,房源不存在'}
        h['pictures'].append(self.save_upload(files, 'upload_picture', 'pic'))
        return {'statusCode': 200, 'message': '上传成功'}

    def api_upload_voice(self, p, files):
        hid = num(p.get('houseinfoid'), int)
        if hid not in self.store.houses or 'upload_voice' not in files:
            return {'statusCode': 300, 'message': '上传失败,房源不存在'}
        u = self.caller()
        url = self.save_upload(files, 'upload_voice', 'voice')
        self.store.add_flow(hid, u['id'] if u else 0, '语音评论', now(), url)
        return {'statusCode': 200, 'message': '上传成功'}

    # areas and map
    def api_area_xiaoqu(self, p, files):
        if num(p.get('cityid'), int) != self.store.city['id']:
            return []
        z = self.store.zones
        return [{'id': x['id'], 'xiaoquname': x['xiaoquname'], 'pinyin': x['pinyin'], 'zonename': z[x['zone']]['zonename'],
                 'zone_pinyin': z[x['zone']]['pinyin']} for x in self.store.xiaoqus.values()]

    def api_area_tree(self, p, files):
        s = self.store
        all_zone = {'id': 0, 'zonename': '全部', 'xiaoqus': [{'id': 0, 'xiaoquname': '全部'}]}
        tree = [{'id': 0, 'quxianname': '全部', 'zones': [all_zone]}]
        for d in s.districts:
            zones = [all_zone] + [{'id': z['id'], 'zonename': z['zonename'],
                                   'xiaoqus': [{'id': 0, 'xiaoquname': '全部'}] + [{'id': x['id'], 'xiaoquname': x['xiaoquname']}
                                                                                for x in s.xiaoqus.values() if x['zone'] == z['id']]}
                                  for z in s.zones.values() if z['district'] == d['id']]
            tree.append({'id': d['id'], 'quxianname': d['quxianname'], 'zones': zones})
        return {'result': tree}

    def in_box(self, p, items):
        x1, y1, x2, y2 = (num(p.get(k)) for k in ('x1', 'y1', 'x2', 'y2'))
        if None in (x1, y1, x2, y2):
            return []
        inside = [i for i in items if min(x1, x2) <= i['px'] <= max(x1, x2) and min(y1, y2) <= i['py'] <= max(y1, y2)]
        page = num(p.get('pagenum'), int) or 0
        return inside[page * MAP_PAGE:(page + 1) * MAP_PAGE]

    def api_map_xiaoqu(self, p, files):
        return {'list': [{k: x[k] for k in ('px', 'py', 'xiaoquname', 'address', 'id')} for x in self.in_box(p, self.store.xiaoqus.values())]}

    def api_map_quxian(self, p, files):
        return {'list': [{k: d[k] for k in ('px', 'py', 'quxianname', 'comment', 'id')} for d in self.in_box(p, self.store.districts)]}

    # calling a house's owner
    def api_houseinfo_callinfo(self, p, files):
        s = self.store
        u = s.users.get(num(p.get('uid'), int))
        if u is None:
            return {'statusCode': 303, 'message': '请先验证手机号码'}
        h = s.houses.get(num(p.get('houseinfoid'), int))
        if h is None:
            return {'statusCode': 300, 'message': '房源不存在'}
        counts = s.user_counts(u['id'])
        if counts['call_num'] >= DAILY_CALLS and counts['view_num'] >= DAILY_VIEWS:
            return {'statusCode': 301, 'message': '今日免费拨打和查看次数已用完', 'user': counts}
        return {'statusCode': 200, 'info_state': h['info_state'], 'user': counts,
                'salers': [{k: s.salers[i][k] for k in ('id', 'name', 'sex')} for i in h['saler_ids']]}

    def api_houseinfo_viewtel(self, p, files):
        s = self.store
        u = s.users.get(num(p.get('uid'), int))
        h = s.houses.get(num(p.get('houseinfoid'), int))
        if u is None or h is None:
            return {'statusCode': 303, 'message': '请先验证手机号码'}
        counts = s.day_counts(u['id'])
        if counts['view'] >= DAILY_VIEWS:
            return {'statusCode': 301, 'message': '今日免费查看次数已用完'}
        counts['view'] += 1
        return {'salers': [{k: s.salers[i][k] for k in ('name', 'sex', 'telephone')} for i in h['saler_ids']]}

    def api_houseinfo_call(self, p, files):
        s = self.store
        u = s.user_by_phone(p.get('telephone', ''))
        saler = s.salers.get(num(p.get('salerid'), int))
        if u is None:
            return {'statusCode': 303, 'message': '请先验证手机号码'}
        if saler is None:
            return {'statusCode': 300, 'message': '房东不存在'}
        counts = s.day_counts(u['id'])
        if counts['call'] >= DAILY_CALLS:
            return {'statusCode': 301, 'message': '今日免费拨打次数已用完'}
        counts['call'] += 1
        return {'statusCode': 200, 'message': '正在为您接通房东电话,请注意接听'}


def main():
    ap = argparse.ArgumentParser(description=__doc__.splitlines()[0])
    ap.add_argument('--host', default='127.0.0.1')
    ap.add_argument('--port', type=int, default=80)
    args = ap.parse_args()
    files = tempfile.mkdtemp(prefix='house-files-')
    for name in os.listdir(os.path.join(HERE, 'files')):
        shutil.copy(os.path.join(HERE, 'files', name), files)
    with open(os.path.join(HERE, 'seed.json'), encoding='utf-8') as f:
        Handler.store = Store(json.load(f), files)
    server = ThreadingHTTPServer((args.host, args.port), Handler)
    print('house server on http://%s:%d/app/' % (args.host, args.port), flush=True)
    try:
        server.serve_forever()
    finally:
        shutil.rmtree(files, ignore_errors=True)


if __name__ == '__main__':
    main()
