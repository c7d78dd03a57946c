#!/usr/bin/env python3
"""Stand-in for the app's back end (the HTTP API at RetrofitClient.API_BASE_URL), for runs and
tries on this machine: python3 stubs/server.py PORT, then point the app at
http://127.0.0.1:PORT/app/api/. Customers, enquiries and references live in memory; categories,
products and the about text come from data.json beside this file."""
import colorsys, json, os, struct, sys, zlib
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs

HERE = os.path.dirname(os.path.abspath(__file__))
DATA = json.load(open(os.path.join(HERE, 'data.json')))
PROFILE = ['full_name', 'mobile', 'email', 'address', 'cstate', 'city', 'zip']
customers = {}  # cust_id -> customer fields, password included
kept = {'inquiry': [], 'referenceinquiry': []}


class Refusal(Exception):
    def __init__(self, status, message):
        self.status, self.message = status, message


def need(form, *names):
    for name in names:
        if not form.get(name, '').strip():
            raise Refusal(400, name + ' is required')


def customer(form):
    need(form, 'cust_id')
    if form['cust_id'] not in customers:
        raise Refusal(404, 'Customer not registered')
    return customers[form['cust_id']]


def by_mobile(mobile):
    return next((c for c in customers.values() if c['mobile'] == mobile), None)


def public(c):
    shown = {k: c.get(k, '') for k in ['cust_id', 'first_name'] + PROFILE}
    return {'customer': shown}


def registration(form, image):
    need(form, 'full_name', 'mobile', 'password')
    if by_mobile(form['mobile']):
        raise Refusal(409, 'Mobile number already registered')
    c = {k: form.get(k, '') for k in PROFILE + ['password', 'isdealer']}
    c['cust_id'] = str(len(customers) + 1)
    c['first_name'] = c['full_name'].split()[0]
    customers[c['cust_id']] = c
    return {'message': 'Registered Successfully'}


def login(form, image):
    need(form, 'mobile', 'password')
    c = by_mobile(form['mobile'])
    if not c or c['password'] != form['password']:
        raise Refusal(401, 'Invalid mobile number or password')
    return public(c)


def changepass(form, image):
    c = customer(form)
    need(form, 'oldpass', 'password')
    if c['password'] != form['oldpass']:
        raise Refusal(400, 'Current password is wrong')
    c['password'] = form['password']
    return {'message': 'Password changed'}


def profileupdate(form, image):
    c = customer(form)
    need(form, 'full_name', 'mobile')
    other = by_mobile(form['mobile'])
    if other and other is not c:
        raise Refusal(409, 'Mobile number already registered')
    c.update({k: form.get(k, '') for k in PROFILE})
    c['first_name'] = c['full_name'].split()[0]
    return {'message': 'Profile updated'}


def enquiry(kind, form):
    need(form, 'contact_name', 'mobile', 'message', 'city')
    if kind == 'referenceinquiry' or form.get('cust_id'):
        customer(form)
    kept[kind].append(form)
    print(kind, json.dumps(form), flush=True)
    return {'message': 'Thank you, we will contact you soon'}


def dashboard(form, image):
    return {'data': {'categories': [dict(c, image=image(c['name'])) for c in DATA['categories']],
                     'sliders': [{'image': image(s)} for s in DATA['sliders']]}}


def products(form, image):
    need(form, 'cat_id')
    return {'products': [dict(p, image=image(p['name'])) for p in DATA['products'].get(form['cat_id'], [])]}


CALLS = {'registration': registration, 'login': login, 'changepass': changepass,
         'profileupdate': profileupdate, 'dashboard': dashboard, 'products': products,
         'inquiry': lambda form, image: enquiry('inquiry', form),
         'referenceinquiry': lambda form, image: enquiry('referenceinquiry', form),
         'aboutus': lambda form, image: {'about': DATA['about']}}


def solid_png(name, size=64):
    """A plain square in one colour whose hue comes from the image's name: the same name, the same colour."""
    rgb = bytes(int(255 * v) for v in colorsys.hsv_to_rgb(zlib.crc32(name.encode()) % 360 / 360, 0.6, 0.8))
    chunk = lambda kind, data: struct.pack('>I', len(data)) + kind + data + struct.pack('>I', zlib.crc32(kind + data))
    rows = (b'\0' + rgb * size) * size
    return (b'\x89PNG\r\n\x1a\n' + chunk(b'IHDR', struct.pack('>IIBBBBB', size, size, 8, 2, 0, 0, 0))
            + chunk(b'IDAT', zlib.compress(rows)) + chunk(b'IEND', b''))


class Handler(BaseHTTPRequestHandler):
    def send(self, status, body, kind='application/json'):
        self.send_response(status)
        self.send_header('Content-Type', kind)
        self.send_header('Content-Length', str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def do_GET(self):
        if self.path.startswith('/app/api/images/'):
            return self.send(200, solid_png(os.path.splitext(self.path.rsplit('/', 1)[-1])[0]), 'image/png')
        self.do_POST()

    def do_POST(self):
        length = int(self.headers.get('Content-Length') or 0)
        fields = parse_qs(self.rfile.read(length).decode(), keep_blank_values=True)
        form = {k: v[0] for k, v in fields.items()}
        call = CALLS.get(self.path.split('/app/api/appapi/')[-1])
        if not self.path.startswith('/app/api/appapi/') or not call:
            return self.send(404, json.dumps({'message': 'Not found'}).encode())
        base = 'http://%s/app/api/images/' % self.headers.get('Host')
        try:
            answer = call(form, lambda name: base + name.replace(' ', '-').lower() + '.png')
            self.send(200, json.dumps(answer).encode())
        except Refusal as refusal:
            self.send(refusal.status, json.dumps({'message': refusal.message}).encode())


if __name__ == '__main__':
    ThreadingHTTPServer(('127.0.0.1', int(sys.argv[1])), Handler).serve_forever()
