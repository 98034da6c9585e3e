#!/usr/bin/env python3
# Stand-in for the app's backend (not the real service): answers POST/GET /api2/<api>.php for every
# api the app calls (see ../../../shared/notes/api.md) from a JSON data file, keeping its state in
# memory only, and answers /img/... with a small plain PNG it draws itself.
# Usage: python3 stubs/server/server.py --port N --data stubs/server/data.json
# Python 3 standard library only.
import argparse, copy, hashlib, json, random, struct, sys, threading, time, traceback, zlib
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlsplit

D = {}          # the data, changed by writes
LOCK = threading.Lock()
CODES = {}      # (mobile_phone, type) -> sms code issued by registerm_code


class Fail(Exception):
    def __init__(self, state, error):
        Exception.__init__(self, error)
        self.state, self.error = state, error


def now():
    return int(time.time())


def md5(text):
    return hashlib.md5(text.encode('utf-8')).hexdigest()


def load(path):
    data = json.load(open(path, encoding='utf-8'))
    start = now()

    def fix(o):  # whole numbers under *_time / *_date below 1e9 are seconds from the start
        if isinstance(o, dict):
            for k, v in o.items():
                if (k.endswith('_time') or k.endswith('_date') or k == 'bt_date0') and isinstance(v, int) \
                        and not isinstance(v, bool) and abs(v) < 1000000000:
                    o[k] = start + v
                else:
                    fix(v)
        elif isinstance(o, list):
            for v in o:
                fix(v)
    fix(data)
    return data


# ---------- form helpers ----------

def s(f, k, default=''):
    return f.get(k, default)


def i(f, k, default=0):
    try:
        return int(float(f.get(k, default)))
    except ValueError:
        return default


def num(f, k):
    try:
        return float(f.get(k, 0))
    except ValueError:
        return 0.0


def page(items, f):
    """The one list pager: page (from 1) and pagesize (20 when absent or 0)."""
    p, n = max(1, i(f, 'page', 1)), i(f, 'pagesize', 20) or 20
    return items[(p - 1) * n: p * n]


def next_id(kind, key):
    return max([x[key] for x in D[kind]] + [0]) + 1


def find(kind, key, value, error='不存在'):
    for x in D[kind]:
        if str(x[key]) == str(value):
            return x
    raise Fail(1, error)


def money(v):
    return '%.2f' % v


def signed_in(f):
    """The user the form's user_id + md5 password name, or None."""
    for u in D['users']:
        if str(u['user_id']) == s(f, 'user_id') and u['password'].lower() == s(f, 'password').lower() != '':
            return u
    return None


def need_user(f):
    u = signed_in(f)
    if u is None:
        raise Fail(7, '请先登录')
    return u


# ---------- views (the JSON shapes the app reads) ----------

def user_view(u):
    return {k: x for k, x in u.items() if k != 'password'}


def artist_of(g):
    for a in D['artists']:
        if a['id'] == g['brand_id']:
            return a
    return {'name': '', 'image': ''}


def liked(u, goods_id):
    return int(u is not None and any(l['user_id'] == u['user_id'] and l['goods_id'] == goods_id for l in D['likes']))


def art_cell(g, u):
    a = artist_of(g)
    return {'id': g['goods_id'], 'goods_id': g['goods_id'], 'name': g['goods_name'], 'art_name': g['goods_name'],
            'goods_name': g['goods_name'], 'image': g['goods_img'], 'goods_img': g['goods_img'], 'artist': a['name'],
            'brand_name': a['name'], 'price': g['shop_price'], 'shop_price': g['shop_price'], 'imgwid': g['imgwid'],
            'imghei': g['imghei'], 'liked': liked(u, g['goods_id']), 'col_id': g['cat_id'], 'artist_image': a['image']}


def search_cell(g):
    return {'id': g['goods_id'], 'name': g['goods_name'], 'artist': artist_of(g)['name'], 'image': g['goods_img'],
            'year': int(g['a_year'] or 0), 'dead': 0}


def artist_view(a):
    v = dict(a)
    v.update(artist=a['name'], url='/share/artist/%d' % a['id'], count=len([g for g in D['goods'] if g['brand_id'] == a['id']]))
    return v


def event_view(e):
    t = now()
    return dict(e, id=e['event_id'], title=e['event_name'], name=e['event_name'],
                is_going=int(e['start_time'] <= t < e['end_time']), finished=int(t >= e['end_time']))


def tag_view(t):
    return dict(t, id=t['tag_id'], name=t['tag_name'])


def bids_of(act_id):
    return sorted([b for b in D['bids'] if b['act_id'] == act_id], key=lambda b: -b['log_id'])


def lot_state(l):
    """(last bid or None, current price, status: 0 not started, 1 open, 2 ended)."""
    bids, t = bids_of(l['act_id']), now()
    last = bids[0] if bids else None
    status = 0 if t < l['start_time'] else (1 if t < l['end_time'] else 2)
    return last, (last['bid_price'] if last else l['price0']), status


def user_by_id(uid):
    return next((u for u in D['users'] if u['user_id'] == uid), {'user_name': '', 'avatar': ''})


def lot_order(l):
    return next((o for o in D['orders'] if o.get('act_id') == l['act_id'] and o['order_status'] != 2), None)


def watching(u, act_id):
    return int(u is not None and any(w['user_id'] == u['user_id'] and w['act_id'] == act_id for w in D['watches']))


def lot_view(l, u):
    g = find('goods', 'goods_id', l['goods_id'])
    a, (last, price, status) = artist_of(g), lot_state(l)
    lu = user_by_id(last['user_id']) if last else {'user_name': '', 'avatar': ''}
    return {'act_id': l['act_id'], 'goods_id': g['goods_id'], 'cat_id': g['cat_id'], 'brand_id': g['brand_id'],
            'goods_img': g['goods_img'], 'imgwid': g['imgwid'], 'imghei': g['imghei'], 'brand_name': a['name'],
            'brand_logo': a['image'], 'act_name': l['act_name'], 'act_desc': g['goods_desc'], 'bid_price': price,
            'price0': l['price0'], 'price1': l['price1'], 'step': l['step'], 'deposit': l['deposit'], 'status': status,
            'is_finished': int(status == 2), 'a_order': int(lot_order(l) is not None),
            'user_id': last['user_id'] if last else 0, 'user_name': lu['user_name'], 'avatar': lu['avatar'],
            'bid_id': last['log_id'] if last else 0, 'bid_time': last['bid_time'] if last else 0,
            'watching': watching(u, l['act_id']), 'start_time': l['start_time'], 'end_time': l['end_time']}


def star_view(st, u):
    return dict({k: v for k, v in st.items() if k != 'arts'}, star_id=st['user_id'], url='/share/star/%d' % st['user_id'],
                followed=int(u is not None and any(x['user_id'] == u['user_id'] and x['star_id'] == st['user_id'] for x in D['follows'])))


def region_view(r, depth=0):
    v = dict(r)
    kids = [c for c in D['regions'] if c['parent_id'] == r['region_id']]
    if kids and depth < 3:
        v['first_child'] = region_view(kids[0], depth + 1)
    return v


def region_name(rid):
    return next((r['region_name'] for r in D['regions'] if r['region_id'] == rid), '')


def address_view(a):
    return dict(a, country_name=region_name(a['country']), province_name=region_name(a['province']),
                city_name=region_name(a['city']), district_name=region_name(a['district']))


def order_view(o, full):
    v = dict(o)
    if full:  # OrderDetail reads the amounts as strings
        for k in ('goods_amount', 'shipping_fee', 'pack_fee', 'pay_fee', 'tax', 'bonus', 'discount', 'order_amount'):
            v[k] = money(o[k])
    return v


def own(kind, key, f, u):
    x = find(kind, key, s(f, key))
    if x.get('user_id') != u['user_id']:
        raise Fail(1, '不存在')
    return x


def history(u, amount, desc):
    D['money_history'].append({'log_id': next_id('money_history', 'log_id'), 'user_id': u['user_id'], 'change_time': now(),
                               'change_type': 0 if amount >= 0 else 1, 'user_money': money(amount), 'change_desc': desc,
                               'frozen_money': '0.00', 'rank_points': 0, 'pay_points': 0})


def mine(kind, u, newest_key):
    return sorted([x for x in D[kind] if x['user_id'] == u['user_id']], key=lambda x: -x[newest_key])


# ---------- the apis: each takes the form and answers the payload (state/error are added) ----------

def apphome_v2_1(f):
    u = signed_in(f)
    arts = sorted(D['goods'], key=lambda g: -g['add_time'])
    return {'arts': [art_cell(g, u) for g in page(arts, f)], 'ads': D['ads'],
            'event': [event_view(e) for e in sorted(D['events'], key=lambda e: -e['end_time'])],
            'new_articles': sorted(D['articles'], key=lambda a: -a['add_time']),
            'artist': [artist_view(a) for a in D['artists']]}


def userinfo_wf(f):
    name = s(f, 'user_name')
    u = next((u for u in D['users'] if name != '' and name in (u['user_name'], u['mobile_phone'], u['email'])), None)
    if u is None:
        raise Fail(3, '用户不存在')
    if u['password'].lower() != s(f, 'password').lower():
        raise Fail(5, '密码错误')
    return {'user': user_view(u)}


def registerm_code(f):
    phone, kind = s(f, 'mobile_phone'), s(f, 'type', 'code')
    if len(phone) != 11 or not phone.isdigit():
        raise Fail(1, '手机号码不正确')
    known = any(u['mobile_phone'] == phone for u in D['users'])
    if kind == 'code' and known:
        raise Fail(2, '该手机号已注册')
    if kind != 'code' and not known:
        raise Fail(3, '该手机号未注册')
    CODES[(phone, kind)] = D.get('sms_code') or '%06d' % random.randint(0, 999999)
    print('sms to %s (%s): %s' % (phone, kind, CODES[(phone, kind)]), flush=True)
    return {'time': now()}


def check_code(f, kind):
    if not s(f, 'code') or CODES.get((s(f, 'mobile_phone'), kind)) != s(f, 'code'):
        raise Fail(4, '验证码错误')
    del CODES[(s(f, 'mobile_phone'), kind)]


def registerm(f):
    name, phone, pwd = s(f, 'user_name'), s(f, 'mobile_phone'), s(f, 'password')
    if not name or not pwd:
        raise Fail(1, '用户名和密码不能为空')
    if any(u['user_name'] == name for u in D['users']):
        raise Fail(2, '用户名已存在')
    check_code(f, 'code')
    uid = next_id('users', 'user_id')
    D['users'].append({'user_id': uid, 'user_name': name, 'mobile_phone': phone, 'email': s(f, 'email'),
                       'password': md5(pwd), 'avatar': '/img/avatar/%d.png' % uid, 'sex': 0, 'user_money': 0.0,
                       'frozen_money': 0.0, 'credit_line': 0.0, 'pay_points': 0, 'rank_points': 0, 'yongjin_discount': 100,
                       'verify': 0, 'show_data': 0, 'discount': 100, 'reg_time': now(), 'address_id': 0, 'bank_id': 0})
    return {'new_userid': uid}


def fogot(f):
    if not s(f, 'new_password'):
        raise Fail(1, '密码不能为空')
    u = find('users', 'mobile_phone', s(f, 'mobile_phone'), '该手机号未注册')
    check_code(f, 'codef')
    u['password'] = md5(s(f, 'new_password'))
    return {}


def events(f):
    return {'result': [event_view(e) for e in page(sorted(D['events'], key=lambda e: -e['start_time']), f)]}


def shows(f):
    return {'data': [{k: v for k, v in x.items() if k != 'sections'} for x in page(D['shows'], f)]}


def all_artists(f):
    kw = s(f, 'keyword').lower()
    return {'result': [artist_view(a) for a in page([a for a in D['artists'] if kw in a['name'].lower()], f)]}


def article_wf(f):
    return {'data': page(sorted(D['articles'], key=lambda a: -a['add_time']), f)}


def article(f):
    return {'article': find('articles', 'article_id', s(f, 'article_id'), '文章不存在')}


def artist_details(f):
    u, a = signed_in(f), find('artists', 'id', s(f, 'artist_id'), '艺术家不存在')
    works = [art_cell(g, u) for g in page([g for g in D['goods'] if g['brand_id'] == a['id']], f)]
    return {'artist': dict(artist_view(a), artworks=works)}


def usercollection(f):
    u = need_user(f)
    ids = [l['goods_id'] for l in D['likes'] if l['user_id'] == u['user_id']]
    return {'data': [art_cell(g, u) for g in page([g for g in D['goods'] if g['goods_id'] in ids], f)],
            'url': '/share/collection/%d' % u['user_id'], 'avatar': u['avatar'], 'user_name': u['user_name']}


def set_like(f, on):
    u, g = need_user(f), find('goods', 'goods_id', s(f, 'goods_id'), '作品不存在')
    if liked(u, g['goods_id']) == on:
        return {'state': 100}  # already so: done, nothing to change
    if liked(u, g['goods_id']) != on:
        if on:
            D['likes'].append({'user_id': u['user_id'], 'goods_id': g['goods_id']})
        else:
            D['likes'][:] = [l for l in D['likes'] if (l['user_id'], l['goods_id']) != (u['user_id'], g['goods_id'])]
        g['like_count'] += 1 if on else -1
    return {}


def all_categories(f):
    u = signed_in(f)
    out = []
    for c in D['categories']:
        gs = [g for g in D['goods'] if g['cat_id'] == c['id']]
        out.append({'id': c['id'], 'name': c['name'], 'count': len(gs), 'narts': len(gs), 'arts': [art_cell(g, u) for g in gs[:4]]})
    return {'data': out}


def arts(f):
    u = signed_in(f)
    gs = [g for g in D['goods'] if all(i(f, k) in (0, g[key]) for k, key in
                                       (('cat_id', 'cat_id'), ('artist_id', 'brand_id'), ('gallery_id', 'gallery_id'), ('type_id', 'type_id')))
          and g['shop_price'] >= i(f, 'price_min') and (i(f, 'price_max') == 0 or g['shop_price'] <= i(f, 'price_max'))]
    return {'result': {'arts': [art_cell(g, u) for g in page(gs, f)]}}


def show_details(f):
    u, t = signed_in(f), find('shows', 'topic_id', s(f, 'topic_id'), '展览不存在')
    return {'topic': {k: v for k, v in t.items() if k != 'sections'},
            'data': [{'name': sec['name'], 'data': [art_cell(find('goods', 'goods_id', gid), u) for gid in sec['goods']]}
                     for sec in t['sections']]}


def search_arts(f):
    kw = s(f, 'keyword').lower()
    gs = [g for g in D['goods'] if kw and (kw in g['goods_name'].lower() or kw in g['keywords'] or kw in artist_of(g)['name'].lower())]
    return {'result': {'arts': [search_cell(g) for g in page(gs, f)]}}


def auctiongoodslist_wf(f):
    u, e = signed_in(f), find('events', 'event_id', s(f, 'event_id'), '专场不存在')
    lots = [l for l in D['lots'] if l['event_id'] == e['event_id']]
    return {'data': [lot_view(l, u) for l in page(lots, f)], 'event_name': e['event_name'],
            'all_price': money(sum(lot_state(l)[1] for l in lots if lot_state(l)[0])), 'start_time': e['start_time'],
            'end_time': e['end_time'], 'end_yanshi': e['end_yanshi'], 'num_yanshi': e['num_yanshi']}


def set_watch(f, on):
    u, l = need_user(f), find('lots', 'act_id', s(f, 'act_id'), '拍品不存在')
    D['watches'][:] = [w for w in D['watches'] if (w['user_id'], w['act_id']) != (u['user_id'], l['act_id'])]
    if on:
        D['watches'].append({'user_id': u['user_id'], 'act_id': l['act_id']})
    return {}


def bid(f):
    u, l = need_user(f), find('lots', 'act_id', s(f, 'act_id'), '拍品不存在')
    last, price, status = lot_state(l)
    if status != 1:
        raise Fail(2, '拍卖未开始或已结束')
    least = price + l['step'] if last else l['price0']
    if i(f, 'price') < least:
        raise Fail(3, '出价不能低于%d' % least)
    D['bids'].append({'log_id': next_id('bids', 'log_id'), 'act_id': l['act_id'], 'user_id': u['user_id'],
                      'bid_price': i(f, 'price'), 'bid_time': now()})
    return {}


def modifyuser_wf(f):
    u = need_user(f)
    name = s(f, 'user_name', u['user_name'])
    if not name:
        raise Fail(1, '用户名不能为空')
    if any(x['user_name'] == name and x is not u for x in D['users']):
        raise Fail(2, '用户名已存在')
    u.update(user_name=name, email=s(f, 'email', u['email']), show_data=i(f, 'show_data', u['show_data']))
    if s(f, 'new_password'):
        u['password'] = md5(s(f, 'new_password'))
    return {}


def my_auction(f):
    u, status, rows = need_user(f), i(f, 'status'), []
    for l in D['lots']:
        last, price, st = lot_state(l)
        mine_bid = any(b['user_id'] == u['user_id'] for b in bids_of(l['act_id']))
        won = st == 2 and last is not None and last['user_id'] == u['user_id']
        if (status, True) in ((0, mine_bid), (1, won), (2, bool(watching(u, l['act_id'])))):
            v, e = lot_view(l, u), find('events', 'event_id', l['event_id'])
            rows.append(dict(v, last_bid_price=price, status_no=st, order_count=v['a_order'], last_user_id=v['user_id'],
                             last_user_avatar=v['avatar'], last_user_name=v['user_name'], last_bid_time=v['bid_time'],
                             last_log_id=v['bid_id'], event_id=l['event_id'], event_name=e['event_name']))
    return {'data': page(rows, f)}


def hongbao_list(f):
    u = need_user(f)
    return {'data': [dict(r, valid=int(not r['used'] and r['use_end_date'] > now())) for r in page(mine('red_packets', u, 'bonus_id'), f)]}


def hongbao_get(f):
    u = need_user(f)
    r = next((r for r in D['red_packets'] if r['code'] and r['code'] == s(f, 'code')), None)
    if r is None or r['user_id']:
        raise Fail(1, '红包码无效或已被领取')
    r.update(user_id=u['user_id'], bt_date0=now())
    return {}


def address_list(f):
    u = need_user(f)
    rows = sorted([a for a in D['addresses'] if a['user_id'] == u['user_id']], key=lambda a: (a['address_id'] != u['address_id'], a['address_id']))
    return {'data': [address_view(a) for a in page(rows, f)]}


ADDRESS_KEYS = ('consignee', 'mobile', 'country', 'province', 'city', 'district', 'address', 'zipcode', 'email', 'tel',
                'address_name', 'sign_building', 'best_time')


def address_save(f, a):
    if not (s(f, 'consignee') and s(f, 'mobile') and s(f, 'address')):
        raise Fail(1, '收货人、电话和地址不能为空')
    for k in ADDRESS_KEYS:
        a[k] = i(f, k) if k in ('country', 'province', 'city', 'district') else s(f, k)
    return {}


def address_add(f):
    u = need_user(f)
    a = {'address_id': next_id('addresses', 'address_id'), 'user_id': u['user_id']}
    address_save(f, a)
    D['addresses'].append(a)
    if not u['address_id']:
        u['address_id'] = a['address_id']
    return {}


def address_update(f):
    u = need_user(f)
    return address_save(f, own('addresses', 'address_id', f, u))


def address_kill(f):
    u = need_user(f)
    D['addresses'].remove(own('addresses', 'address_id', f, u))
    if u['address_id'] == i(f, 'address_id'):
        u['address_id'] = next((a['address_id'] for a in D['addresses'] if a['user_id'] == u['user_id']), 0)
    return {}


def regionwf(f):
    return {'data': [region_view(r) for r in D['regions'] if r['parent_id'] == i(f, 'parent_id')]}


def pay_name(code):
    return next((p['pay_name'] for p in D['payments'] if p['pay_code'] == code), code)


def payMoney(f):
    u, amount = need_user(f), num(f, 'amount')
    if amount <= 0:
        raise Fail(1, '请输入充值金额')
    r = {'id': next_id('pay_money', 'id'), 'user_id': u['user_id'], 'amount': money(amount), 'order_amount': money(amount),
         'payment': pay_name(s(f, 'pay_code')), 'user_note': s(f, 'user_note'), 'add_time': now(), 'paid_time': 0,
         'is_paid': 0, 'process_type': 0, 'bank_id': 0, 'admin_note': '', 'admin_user': ''}
    D['pay_money'].append(r)
    return {'surplus_id': r['id'], 'log_id': r['id'], 'amount': r['amount'], 'order_amount': r['order_amount'],
            'user_note': r['user_note'], 'add_time': r['add_time'], 'pay_name': r['payment']}


def payMoneyList(f):
    return {'data': page(mine('pay_money', need_user(f), 'id'), f)}


def moneyHistory(f):
    return {'data': page(mine('money_history', need_user(f), 'log_id'), f)}


def orderList(f):
    u = need_user(f)
    rows = [o for o in mine('orders', u, 'order_id')
            if i(f, 'order_status', -1) in (-1, o['order_status']) and i(f, 'pay_status', -1) in (-1, o['pay_status'])]
    return {'data': [order_view(o, False) for o in page(rows, f)]}


def bankList(f):
    return {'data': page(mine('banks', need_user(f), 'bank_id')[::-1], f)}


def bankAdd(f):
    u = need_user(f)
    if not all(s(f, k) for k in ('bank_name', 'account_name', 'card_no')):
        raise Fail(1, '银行、户名和卡号不能为空')
    b = {'bank_id': next_id('banks', 'bank_id'), 'user_id': u['user_id'], 'is_show': 1, 'note': s(f, 'note')}
    b.update({k: s(f, k) for k in ('bank_name', 'account_name', 'opening_bank', 'card_no')})
    D['banks'].append(b)
    if not u['bank_id']:
        u['bank_id'] = b['bank_id']
    return {}


def bankKill(f):
    u = need_user(f)
    D['banks'].remove(own('banks', 'bank_id', f, u))
    if u['bank_id'] == i(f, 'bank_id'):
        u['bank_id'] = next((b['bank_id'] for b in D['banks'] if b['user_id'] == u['user_id']), 0)
    return {}


def bankDefault(f):
    u = need_user(f)
    u['bank_id'] = own('banks', 'bank_id', f, u)['bank_id']
    return {}


def bankFirst(f):
    u = need_user(f)
    banks = sorted(mine('banks', u, 'bank_id'), key=lambda b: b['bank_id'] != u['bank_id'])
    return {'bank': banks[0]} if banks else {}


def getMoney(f):
    u, amount = need_user(f), num(f, 'amount')
    if md5(s(f, 'pay_password')) != u['password'].lower():
        raise Fail(2, '支付密码错误')
    if amount <= 0 or amount > u['user_money']:
        raise Fail(3, '余额不足')
    bank_id = i(f, 'bank_id') or u['bank_id']
    if not any(b['bank_id'] == bank_id and b['user_id'] == u['user_id'] for b in D['banks']):
        raise Fail(4, '请选择银行卡')
    u['user_money'] -= amount
    u['frozen_money'] += amount
    D['pay_money'].append({'id': next_id('pay_money', 'id'), 'user_id': u['user_id'], 'amount': money(amount),
                           'order_amount': money(amount), 'payment': '银行汇款', 'user_note': s(f, 'user_note'),
                           'add_time': now(), 'paid_time': 0, 'is_paid': 0, 'process_type': 1, 'bank_id': bank_id,
                           'admin_note': '', 'admin_user': ''})
    history(u, -amount, '提现申请')
    return {}


def Options(f):
    return {k: D[k] for k in ('shippings', 'packings', 'payments', 'fapiaos')}


def artdetail_wf(f):
    u, g = signed_in(f), find('goods', 'goods_id', s(f, 'goods_id'), '作品不存在')
    g['click_count'] += 1
    a = artist_of(g)
    lot = next((l for l in D['lots'] if l['goods_id'] == g['goods_id'] and lot_state(l)[2] < 2), None)
    order = next((o for o in (mine('orders', u, 'order_id') if u else []) if o['goods_id'] == g['goods_id'] and o['order_status'] != 2), None)
    v = {k: x for k, x in g.items() if k != 'tags'}
    v.update(original_img=g['goods_img'], g_thumb1=g['goods_img'], liked=liked(u, g['goods_id']), brand_name=a['name'],
             brand_logo=a['image'], url='/share/goods/%d' % g['goods_id'], tags=[tag_view(find('tags', 'tag_id', t)) for t in g['tags']],
             act_id=lot['act_id'] if lot else 0, is_resales=0, order_order_id=order['order_id'] if order else 0,
             order_pay_is_paid=int(order is not None and order['pay_status'] == 2), market_price=money(g['shop_price']))
    return v


def auction_wf(f):
    u, l = signed_in(f), find('lots', 'act_id', s(f, 'act_id'), '拍品不存在')
    g, v = find('goods', 'goods_id', l['goods_id']), lot_view(l, u)
    e = find('events', 'event_id', l['event_id'])
    v.update(goods_name=g['goods_name'], original_img=g['goods_img'], click_count=g['click_count'], like_count=g['like_count'],
             liked=liked(u, g['goods_id']), url='/share/auction/%d' % l['act_id'], year=g['a_year'], material=g['a_material'],
             size=g['a_size'], price0=str(l['price0']), price1=str(l['price1']), comm=l['comm'], user_rank=e['user_rank'],
             yanshi=l['end_time'], a_status=v['status'], a_order=v['a_order'], event_id=l['event_id'], goods_desc=g['goods_desc'],
             tags=[tag_view(find('tags', 'tag_id', t)) for t in g['tags']])
    return v


def bidlist(f):
    rows = []
    for b in page(bids_of(i(f, 'act_id')), f):
        bu = user_by_id(b['user_id'])
        rows.append({'log_id': b['log_id'], 'user_id': b['user_id'], 'user_name': bu['user_name'], 'avatar': bu['avatar'],
                     'bid_price': str(b['bid_price']), 'bid_time': b['bid_time'], 'show_data': bu.get('show_data', 0)})
    return {'data': rows}


def spec_price(key):
    """Price of a custom print option key: '<size id>' or '<size id>_<w>*<h>', then optional '|<style id>'."""
    size, _, style = key.partition('|')
    sid, _, dims = size.partition('_')
    values = {str(v['spec_value_id']): v for sp in D['specs'] for v in sp['specvalues']}
    if sid not in values:
        raise Fail(1, '规格不存在')
    price = values[sid]['value_price']
    if dims:
        longest = max(int(x) for x in dims.split('*'))
        fits = [v for v in D['specs'][0]['specvalues'] if v['spec_value_id'] != 10 and longest <= int(v['value_values'])]
        price = fits[-1]['value_price'] if fits else values[sid]['value_price']
    return price + (values[style]['value_price'] if style in values else 0)


def addOrder(f):
    u, g = need_user(f), find('goods', 'goods_id', s(f, 'goods_id'), '作品不存在')
    a = own('addresses', 'address_id', f, u)
    ship, pack, pay = (find(k, key, s(f, key), '请选择' + name) for k, key, name in
                       (('shippings', 'shipping_id', '配送方式'), ('packings', 'pack_id', '包装方式'), ('payments', 'pay_code', '支付方式')))
    flow, act_id = i(f, 'flow_type'), i(f, 'act_id')
    if flow == 2:
        l = find('lots', 'act_id', act_id, '拍品不存在')
        last, price, status = lot_state(l)
        if status != 2 or not last or last['user_id'] != u['user_id'] or lot_order(l):
            raise Fail(2, '不能为该拍品下单')
        price += int(l['comm'] / 100.0 * u['yongjin_discount'] / 100.0 * price)  # the commission, at the user's rate
    elif flow == 5:
        price = spec_price(s(f, 'spec_ids'))
    else:
        if g['shop_price'] <= 0:
            raise Fail(2, '该作品没有定价')
        price = g['shop_price'] * u['discount'] / 100.0
    bonus = 0.0
    if i(f, 'bonus_id'):
        r = own('red_packets', 'bonus_id', f, u)
        if r['used'] or r['use_end_date'] < now() or r['min_goods_amount'] > price:
            raise Fail(3, '红包不可用')
        r.update(used=1, used_time=now())
        bonus = r['type_money']
    total = price + ship['price'] + pack['pack_fee'] - bonus
    tax = int(total * (0.03 if s(f, 'inv_type') == '普通发票' else 0.17)) if i(f, 'need_inv') else 0
    total = max(0.0, total + tax)
    oid = next_id('orders', 'order_id')
    o = {'order_id': oid, 'order_sn': time.strftime('%Y%m%d') + '%05d' % oid, 'user_id': u['user_id'], 'goods_id': g['goods_id'],
         'goods_name': g['goods_name'], 'goods_img': g['goods_img'], 'imgwid': g['imgwid'], 'imghei': g['imghei'],
         'brand_name': artist_of(g)['name'], 'shipping_id': ship['shipping_id'], 'shipping_name': ship['shipping_name'],
         'pack_id': pack['pack_id'], 'pack_name': pack['pack_name'], 'pay_id': pay['pay_id'], 'pay_name': pay['pay_name'],
         'pay_code': pay['pay_code'], 'order_status': 0, 'pay_status': 0, 'shipping_status': 0, 'consignee': a['consignee'],
         'address': ' '.join(address_view(a)[k] for k in ('province_name', 'city_name', 'district_name', 'address')),
         'mobile': a['mobile'], 'email': a['email'], 'zipcode': a['zipcode'], 'inv_type': s(f, 'inv_type') if i(f, 'need_inv') else '',
         'inv_payee': s(f, 'inv_payee'), 'inv_content': s(f, 'inv_content'), 'postscript': s(f, 'postscript'),
         'goods_amount': price, 'shipping_fee': float(ship['price']), 'pack_fee': float(pack['pack_fee']), 'pay_fee': 0.0,
         'insure_fee': 0.0, 'tax': float(tax), 'bonus': bonus, 'bonus_id': i(f, 'bonus_id'), 'discount': 0.0, 'order_amount': total,
         'total_fee': total, 'add_time': now(), 'pay_time': 0, 'flow_type': flow, 'act_id': act_id,
         'spec_ids': s(f, 'spec_ids'), 'spec_info': s(f, 'spec_info')}
    D['orders'].append(o)
    return {'fullorderinfo': order_view(o, True)}


def orderDetail(f):
    return {'fullorderinfo': order_view(own('orders', 'order_id', f, need_user(f)), True)}


def unpaid_order(f):
    o = own('orders', 'order_id', f, need_user(f))
    if o['order_status'] == 2 or o['pay_status'] == 2:
        raise Fail(2, '订单已取消或已支付')
    return o


def cancelOrder(f):
    o = unpaid_order(f)
    o['order_status'] = 2
    for r in D['red_packets']:
        if r['bonus_id'] == o['bonus_id']:
            r['used'] = 0
    return {}


def changePayType(f):
    o, p = unpaid_order(f), find('payments', 'pay_name', s(f, 'pay_name'), '支付方式不存在')
    o.update(pay_id=p['pay_id'], pay_name=p['pay_name'], pay_code=p['pay_code'])
    return {}


def checkPayType(f):
    o = own('orders', 'order_id', f, need_user(f))
    return {k: o[k] for k in ('order_status', 'pay_status', 'pay_id', 'pay_name')}


def torlevioPay(f):
    u, o = need_user(f), unpaid_order(f)
    if u['user_money'] < o['order_amount']:
        raise Fail(3, '余额不足')
    u['user_money'] -= o['order_amount']
    o.update(pay_status=2, order_status=1, pay_time=now(), pay_id=3, pay_name=pay_name('balance'))
    history(u, -o['order_amount'], '支付订单 ' + o['order_sn'])
    return {}


def wx_prepay(ref, amount):
    p = {'appid': 'stand-in', 'partnerid': 'stand-in', 'prepayid': 'wx%s%d' % (ref, now()), 'package': 'Sign=WXPay',
         'noncestr': md5(str(random.random()))[:16], 'timestamp': str(now())}
    p['sign'] = md5('&'.join('%s=%s' % kv for kv in sorted(p.items())) + '&total=' + money(amount)).upper()
    return p


def weixinPay(f):
    o = unpaid_order(f)
    return {'wxprepay': wx_prepay(o['order_sn'], o['order_amount'])}


def payMoneyInfo(f):
    r = own('pay_money', 'id', f, need_user(f))
    v = dict(r)
    if '微信' in r['payment'] and not r['is_paid']:
        v['wxprepay'] = wx_prepay('R%d' % r['id'], float(r['amount']))
    return v


def aliPay(f):
    u = need_user(f)
    if i(f, 'is_order', 1):
        o = unpaid_order(f)
        sn, subject, amount = o['order_sn'], o['goods_name'], o['order_amount']
    else:
        r = own('pay_money', 'id', {'id': s(f, 'order_id')}, u)
        if r['is_paid']:
            raise Fail(2, '充值订单已支付')
        sn, subject, amount = 'R%d' % r['id'], '账户充值', float(r['amount'])
    info = ('partner="stand-in"&seller_id="stand-in"&out_trade_no="%s"&subject="%s"&body="%s"&total_fee="%s"'
            '&notify_url="/api2/alipay_notify.php"&service="mobile.securitypay.pay"&payment_type="1"&_input_charset="utf-8"'
            '&it_b_pay="30m"') % (sn, subject, subject, money(amount))
    return {'data': info + '&sign="%s"&sign_type="MD5"' % md5(info)}


def daren(f):
    u, kind = signed_in(f), i(f, 'type')
    if kind == 2:
        ids = [x['star_id'] for x in D['follows'] if x['user_id'] == need_user(f)['user_id']]
        return {'data': [star_view(st, u) for st in D['stars'] if st['user_id'] in ids]}
    if kind == 1:
        stars = sorted(D['stars'], key=lambda st: (st['PY'], st['name']))
        letters = sorted(set(st['PY'] for st in stars))
        return {'data': [star_view(st, u) for st in stars],
                'a2z': [{'PY': p, 'count': len([st for st in stars if st['PY'] == p])} for p in letters]}
    stars = sorted([st for st in D['stars'] if i(f, 'cat_id') in (0, st['cat_id'])], key=lambda st: -st['fans_count'])
    return {'data': [star_view(st, u) for st in stars], 'group': D['star_types']}


def isdaren(f):
    d = next((d for d in D['darens'] if d['user_id'] == need_user(f)['user_id']), None)
    return {'star_id': d['star_id'] if d else 0, 'daren_status': d['daren_status'] if d else 0}


def follow(f):
    u, st = need_user(f), find('stars', 'user_id', s(f, 'star_id'), '达人不存在')
    on = s(f, 'opr') == 'add'
    if star_view(st, u)['followed'] != on:
        if on:
            D['follows'].append({'user_id': u['user_id'], 'star_id': st['user_id']})
        else:
            D['follows'][:] = [x for x in D['follows'] if (x['user_id'], x['star_id']) != (u['user_id'], st['user_id'])]
        st['fans_count'] += 1 if on else -1
    return {}


def regdaren(f):
    u = need_user(f)
    if any(d['user_id'] == u['user_id'] for d in D['darens']):
        raise Fail(2, '已经提交过申请')
    if not s(f, 'name') or not s(f, 'identity'):
        raise Fail(1, '姓名和身份不能为空')
    d = {'star_id': next_id('darens', 'star_id'), 'user_id': u['user_id'], 'daren_status': 0}
    d.update({k: s(f, k) for k in ('birthday', 'identity', 'name', 'description')})
    d.update({k: i(f, k) for k in ('cat_id', 'region1', 'region2', 'region3', 'region4', 'sex')})
    D['darens'].append(d)
    return {}


def darencats(f):
    return D['star_types']  # a bare array, no envelope


def darendetail(f):
    u, st = signed_in(f), find('stars', 'user_id', s(f, 'star_id'), '达人不存在')
    st['click_count'] += 1
    fans = [user_by_id(x['user_id']) for x in D['follows'] if x['star_id'] == st['user_id']]
    return {'daren': star_view(st, u), 'follow_user': [{'user_id': x['user_id'], 'name': x['user_name'], 'avatar': x['avatar']} for x in fans],
            'follow_art': [art_cell(find('goods', 'goods_id', gid), u) for gid in st['arts']]}


def all_specs(f):
    return {'data': D['specs']}


def dingzhiArts(f):
    u = signed_in(f)
    return {'result': {'arts': [art_cell(g, u) for g in page([g for g in D['goods'] if g['is_dingzhi']], f)]}}


def tags(f):
    u, t = signed_in(f), find('tags', 'tag_id', s(f, 'tag_id'), '标签不存在')
    return {'tag': tag_view(t), 'arts': [art_cell(g, u) for g in page([g for g in D['goods'] if t['tag_id'] in g['tags']], f)]}


APIS = {name: globals()[name] for name in (
    'apphome_v2_1 userinfo_wf registerm_code registerm fogot events shows all_artists article_wf article artist_details '
    'usercollection all_categories arts show_details search_arts auctiongoodslist_wf bid modifyuser_wf my_auction '
    'hongbao_list hongbao_get address_list address_add address_update address_kill regionwf payMoney payMoneyList '
    'moneyHistory orderList bankList bankAdd bankKill bankDefault bankFirst getMoney Options artdetail_wf auction_wf '
    'bidlist addOrder orderDetail cancelOrder changePayType checkPayType torlevioPay weixinPay payMoneyInfo aliPay daren '
    'isdaren follow regdaren darencats darendetail all_specs dingzhiArts tags').split()}
APIS.update(like=lambda f: set_like(f, True), unlike=lambda f: set_like(f, False),
            watch=lambda f: set_watch(f, True), unwatch=lambda f: set_watch(f, False))


def avatar_wf(fields):
    """multipart fields: user_id, password (md5), avatar (file)."""
    u = need_user({k: v.decode('utf-8', 'replace') for k, v in fields.items() if k != 'avatar'})
    if not fields.get('avatar'):
        raise Fail(1, '没有图片')
    u['avatar'] = '/img/avatar/%d-%d.png' % (u['user_id'], now())
    return {}


def multipart(body, ctype):
    boundary = ctype.split('boundary=', 1)[1].strip().strip('"').encode()
    fields = {}
    for part in body.split(b'--' + boundary)[1:]:
        head, _, value = part.partition(b'\r\n\r\n')
        name = head.split(b'name="', 1)[1].split(b'"', 1)[0].decode() if b'name="' in head else None
        if name:
            fields[name] = value[:-2] if value.endswith(b'\r\n') else value
    return fields


# ---------- images ----------

def png(path, w=32, h=32):
    """A small plain PNG in one colour taken from the path."""
    r, g, b = hashlib.md5(path.encode()).digest()[:3]
    raw = b''.join(b'\x00' + bytes((r, g, b)) * w for _ in range(h))

    def chunk(kind, data):
        return struct.pack('>I', len(data)) + kind + data + struct.pack('>I', zlib.crc32(kind + data) & 0xffffffff)
    return (b'\x89PNG\r\n\x1a\n' + chunk(b'IHDR', struct.pack('>IIBBBBB', w, h, 8, 2, 0, 0, 0))
            + chunk(b'IDAT', zlib.compress(raw)) + chunk(b'IEND', b''))


def absolute(o, base):
    """Paths of this server in a reply get its base URL in front (the app loads only http URLs)."""
    if isinstance(o, dict):
        return {k: absolute(v, base) for k, v in o.items()}
    if isinstance(o, list):
        return [absolute(v, base) for v in o]
    if isinstance(o, str) and (o.startswith('/img/') or o.startswith('/share/') or o.startswith('/api2/')):
        return base + o
    if isinstance(o, str) and 'src="/img/' in o:  # images inside an article's HTML
        return o.replace('src="/img/', 'src="' + base + '/img/')
    return o


class Handler(BaseHTTPRequestHandler):
    protocol_version = 'HTTP/1.1'

    def answer(self, code, body, ctype):
        self.send_response(code)
        self.send_header('Content-Type', ctype)
        self.send_header('Content-Length', str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def do_GET(self):
        self.handle_any(b'')

    def do_POST(self):
        self.handle_any(self.rfile.read(int(self.headers.get('Content-Length') or 0)))

    def handle_any(self, body):
        url = urlsplit(self.path)
        if url.path.startswith('/img/'):
            return self.answer(200, png(url.path), 'image/png')
        if not (url.path.startswith('/api2/') and url.path.endswith('.php')):
            return self.answer(404, b'not found', 'text/plain')
        api, ctype = url.path[len('/api2/'):-len('.php')], self.headers.get('Content-Type', '')
        try:
            with LOCK:
                if api == 'avatar_wf':
                    reply = avatar_wf(multipart(body, ctype))
                elif api in APIS:
                    form = {k: v[-1] for k, v in parse_qs(url.query, keep_blank_values=True).items()}
                    if 'multipart/' not in ctype:
                        form.update({k: v[-1] for k, v in parse_qs(body.decode('utf-8'), keep_blank_values=True).items()})
                    reply = APIS[api](form)
                else:
                    return self.answer(404, b'unknown api', 'text/plain')
                if isinstance(reply, dict):
                    reply = dict({'state': 0, 'error': ''}, **reply)
                reply = copy.deepcopy(reply)
        except Fail as e:
            reply = {'state': e.state, 'error': e.error}
        except Exception:
            traceback.print_exc()
            return self.answer(500, b'server error', 'text/plain')
        reply = absolute(reply, 'http://' + (self.headers.get('Host') or '%s:%d' % self.server.server_address[:2]))
        self.answer(200, json.dumps(reply, ensure_ascii=False).encode('utf-8'), 'application/json; charset=utf-8')

    def log_message(self, fmt, *args):
        sys.stderr.write('%s\n' % (fmt % args))


def main():
    ap = argparse.ArgumentParser(description='Stand-in for the app backend.')
    ap.add_argument('--port', type=int, required=True)
    ap.add_argument('--data', required=True)
    ap.add_argument('--host', default='localhost')
    a = ap.parse_args()
    D.update(load(a.data))
    server = ThreadingHTTPServer((a.host, a.port), Handler)
    server.daemon_threads = True
    print('stand-in backend listening on http://%s:%d' % (a.host, server.server_address[1]), flush=True)
    server.serve_forever()


if __name__ == '__main__':
    main()
